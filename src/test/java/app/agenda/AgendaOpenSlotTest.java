/*
 * Tests which screen a tap on an agenda row starts and the extras it passes. A free slot starts
 * buscarpaciente with the slot, time, date and a state of 1. A booked slot starts unTurno with the
 * booking's id, client and service. A day scheduled for several clients per slot starts
 * unTurnoListaClientes.
 */
package app.agenda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evnoro.evnoro.MainActivity;
import com.evnoro.evnoro.Turno.buscarpaciente;
import com.evnoro.evnoro.Turno.unTurno;
import com.evnoro.evnoro.Turno.unTurnoListaClientes;

import org.junit.Test;

/** A free slot opens buscarpaciente, a booked one unTurno, a slot for several clients unTurnoListaClientes. */
public class AgendaOpenSlotTest extends AgendaTestBase {

    @Test
    public void freeSlotOpensBuscarpacienteAndBookedSlotOpensUnTurno() throws Exception {
        horario(agendaId, hoy, 0);
        int corte = motivo("Corte", 0);
        int pid = paciente("Perez", "Juan");
        int id = asignar(slot(hoy, "09:30"), pid, 1, corte);
        MainActivity main = openApp();
        AgendaFragment agenda = agenda(main);

        // Row 0 is the free 09:00 slot. Its TURNO extra is the slot string itself, not a booking
        // id.
        tapRow(agenda.listView, 0);
        Intent libre = shadowOf(main).getNextStartedActivity();
        assertEquals(buscarpaciente.class.getName(), libre.getComponent().getClassName());
        assertEquals(slot(hoy, "09:00"), libre.getStringExtra("TURNO"));
        assertEquals("09:00", libre.getStringExtra("HORA"));
        assertEquals(label(hoy), libre.getStringExtra("FECHA"));
        assertEquals(1, libre.getIntExtra("ESTADO", 0));

        // Row 1 is the 09:30 booking. TURNO is the id that asignar returned, passed as a string,
        // while the client and service ids are int extras.
        tapRow(agenda.listView, 1);
        Intent ocupado = shadowOf(main).getNextStartedActivity();
        assertEquals(unTurno.class.getName(), ocupado.getComponent().getClassName());
        assertEquals(String.valueOf(id), ocupado.getStringExtra("TURNO"));
        assertEquals(pid, ocupado.getIntExtra("PACIENTEID", 0));
        assertEquals(corte, ocupado.getIntExtra("MOTIVOID", 0));
    }

    @Test
    public void slotForSeveralClientsOpensTheClientList() throws Exception {
        // The third argument is 1 here, unlike the single-client tests, which pass 0.
        horario(agendaId, hoy, 1);
        MainActivity main = openApp();

        // Row 2 is the 10:00 slot.
        tapRow(agenda(main).listView, 2);
        Intent lista = shadowOf(main).getNextStartedActivity();
        assertEquals(unTurnoListaClientes.class.getName(), lista.getComponent().getClassName());
        assertEquals(slot(hoy, "10:00"), lista.getStringExtra("TURNO"));
        assertEquals("10:00", lista.getStringExtra("HORA"));
        assertEquals(label(hoy), lista.getStringExtra("FECHA"));
    }
}
