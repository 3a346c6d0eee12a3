/*
 * Checks the overbooking path that starts at SeleccionarHora. With one client per slot, the chosen
 * time leads to buscarpaciente and then to an unTurno booking at a time that is not on the
 * schedule. With several clients per slot, the same button opens unTurnoListaClientes instead. The
 * helper abrir builds the Intent that the agenda's link sends, so the screen gets a day-level
 * TURNO key rather than a slot's id.
 */
package com.evnoro.evnoro.Turno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evnoro.evnoro.R;

import org.junit.Test;

/** Overbooking at any time of the day (SeleccionarHora) → buscarpaciente or the client list. */
public class SeleccionarHoraTest extends TurnoTestBase {

    @Test
    public void anyTimeGoesToTheSearchAndIsBookedAsOverbooking() throws Exception {
        horario(0);
        int pid = paciente("Gomez", "Ana", "whatsapp", "5491155550000");
        SeleccionarHora hora = abrir(1);
        TimePicker reloj = hora.findViewById(R.id.timepicker);
        // 10:15 falls between the schedule's half-hour slots, so the booking can only be an
        // overbooking. The search screen receives it as the HORA text 10:15hs.
        reloj.setHour(10);
        reloj.setMinute(15);
        hora.findViewById(R.id.siguiente).performClick();
        Intent buscarIntent = shadowOf(hora).getNextStartedActivity();
        assertEquals(buscarpaciente.class.getName(), buscarIntent.getComponent().getClassName());
        assertEquals("10:15hs", buscarIntent.getStringExtra("HORA"));

        buscarpaciente buscar = start(buscarpaciente.class, buscarIntent);
        ((EditText) buscar.findViewById(R.id.inputBuscarlocalidad)).setText("gomez");
        ListView lista = buscar.findViewById(R.id.list);
        waitFor("search results", () -> lista.getAdapter().getCount() == 2);
        tapRow(lista, 1);
        unTurno turno = start(unTurno.class, shadowOf(buscar).getNextStartedActivity());
        waitFor("the turno's data", () -> ((TextView) turno.findViewById(R.id.hora)).getText().toString().equals("10:15hs"));
        turno.findViewById(R.id.guardar).performClick();
        waitFor("the confirmation", () -> turno.confirmadoAnimation.getVisibility() == View.VISIBLE);
        assertEquals(pid, fila(dia, "10:15").getInt("paciente_id"));
        // fila finds the new 10:15 row, and its datosadicionales text carries the overbooking
        // mark.
        assertTrue(fila(dia, "10:15").getString("datosadicionales").contains("(sobreturno)"));

        // Only the CLIENTESXTURNO extra changes here. A value of 3 sends the same button to the
        // client list, even though the schedule was set up with one client per slot.
        SeleccionarHora varios = abrir(3);
        varios.findViewById(R.id.siguiente).performClick();
        assertEquals(unTurnoListaClientes.class.getName(), shadowOf(varios).getNextStartedActivity().getComponent().getClassName());
    }

    /** SeleccionarHora as AgendaFragment's overbooking link opens it. */
    private SeleccionarHora abrir(int clientesPorTurno) throws Exception {
        Intent intent = new Intent(ctx, SeleccionarHora.class);
        // TURNO joins the agenda id, the year, the two-digit month and the two-digit day with dots
        // and adds two zero fields. For example, agenda 7 on March 5 gives a key ending in
        // .03.05.0.0.
        intent.putExtra("TURNO", agendaId + "." + dia.getYear() + "." + String.format("%02d.%02d", dia.getMonthValue(), dia.getDayOfMonth()) + ".0.0");
        // FECHA is copied from a real row, so the screen gets the day text in the server's own
        // format.
        intent.putExtra("FECHA", fila(dia, "09:00").getString("dia"));
        intent.putExtra("CLIENTESXTURNO", clientesPorTurno);
        return start(SeleccionarHora.class, intent);
    }
}
