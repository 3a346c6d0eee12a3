/*
 * Changes a slot's state from two screens. buscarpaciente hides a free slot on its weekday for the
 * current month, and unTurnoListaClientes makes a hidden slot available again for the week. Each
 * test picks a scope in spinercuando, presses btnestado, confirms the dialog and waits for the
 * screen to finish. It then reads the affected rows back from the agenda feed.
 */
package com.evnoro.evnoro.Turno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.evnoro.evnoro.R;

import org.json.JSONObject;
import org.junit.Test;

/** Hide a slot, or make it available again, with a scope; the agenda shows it. */
public class OcultarTurnoTest extends TurnoTestBase {

    @Test
    public void buscarpacienteHidesTheSlotOnThatWeekdayThisMonth() throws Exception {
        horario(0);
        buscarpaciente buscar = start(buscarpaciente.class, slotIntent(buscarpaciente.class, fila(dia, "09:30")));
        Spinner cuando = buscar.findViewById(R.id.spinercuando);
        // The weekday is the first word of the row's dia text, so the expected spinner label
        // follows whatever day format the server sends.
        String weekday = fila(dia, "09:30").getString("dia").split(" ")[0];
        assertEquals("Ocultar todos los " + weekday + " de este mes 09:30", cuando.getItemAtPosition(1).toString());
        cuando.setSelection(1);
        click(buscar, R.id.btnestado);
        confirmDialog();
        waitFor("the screen to close", buscar::isFinishing);

        assertEquals("Oculto", fila(dia, "09:30").getString("datosadicionales"));
        assertEquals(2, fila(dia, "09:30").getInt("estado"));
        assertEquals("Disponible", fila(dia, "10:00").getString("datosadicionales"));
        // The row a week earlier is checked only when it is in the same month, because the scope
        // is this month. For example, when dia is the 5th, seven days earlier falls in the
        // previous month and is skipped.
        if (dia.minusDays(7).getMonth() == dia.getMonth()) {
            assertEquals("Oculto", fila(dia.minusDays(7), "09:30").getString("datosadicionales"));
        }
    }

    @Test
    public void clientListMakesAHiddenSlotAvailableForThisWeek() throws Exception {
        horario(2);
        // The slot is hidden straight through the server call, with bloqueo 2 and cuando 0, so
        // only the reopening goes through the screen.
        post("/app/turno.cambiarestado.v2.php", "eid", eid, "tid", fila(dia, "11:00").getString("turno_id"),
                "bloqueo", "2", "cuando", "0");
        JSONObject fila = fila(dia, "11:00");
        assertTrue(fila.getString("datosadicionales").startsWith("Oculto"));
        unTurnoListaClientes lista = start(unTurnoListaClientes.class, slotIntent(unTurnoListaClientes.class, fila));
        Spinner cuando = lista.findViewById(R.id.spinercuando);
        // Spinner position 2 is the week-wide reopen choice for this time, and the test selects
        // that same position.
        assertEquals("Volver a disponible todos los días de esta semana 11:00", cuando.getItemAtPosition(2).toString());
        cuando.setSelection(2);
        click(lista, R.id.btnestado);
        confirmDialog();
        waitFor("the screen to close", lista::isFinishing);

        assertTrue(fila(dia, "11:00").getString("datosadicionales").startsWith("Disponible"));
    }
}
