/*
 * Drives one free slot from its agenda Intent to a saved booking. The slot's Intent opens
 * buscarpaciente, typed text filters its list, and tapping a result starts unTurno in confirm
 * mode. Saving there writes the patient into that slot's row, which the test reads back from the
 * day feed. It also checks that the reply to an older search cannot refill a list that a shorter
 * text has emptied.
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

import com.evnoro.evnoro.R;

import org.junit.Test;

/** Book a free slot for an existing patient, from the agenda's slot to the confirmation. */
public class BuscarpacienteReservarTest extends TurnoTestBase {

    @Test
    public void searchPickAndAssignBooksThePatientInTheSlot() throws Exception {
        horario(0);
        int pid = paciente("Gomez", "Ana", "whatsapp", "5491155550000");
        buscarpaciente buscar = start(buscarpaciente.class, slotIntent(buscarpaciente.class, fila(dia, "10:00")));

        EditText texto = buscar.findViewById(R.id.inputBuscarlocalidad);
        ListView lista = buscar.findViewById(R.id.list);
        // the reply to an older text does not refill the list that a shorter text emptied
        texto.setText("gom");
        texto.setText("g");
        settle();
        settle();
        assertEquals(0, lista.getAdapter().getCount());
        texto.setText("go");
        // The count is polled because the search reply arrives asynchronously. Of the two rows,
        // row 1 is the one that leads to the patient's booking.
        waitFor("search results", () -> lista.getAdapter().getCount() == 2);
        tapRow(lista, 1);

        Intent asignar = shadowOf(buscar).getNextStartedActivity();
        assertEquals(unTurno.class.getName(), asignar.getComponent().getClassName());
        // CONFIRMAR 1 opens unTurno in assign mode, and the guardar click below relies on that
        // mode to book the patient.
        assertEquals(1, asignar.getIntExtra("CONFIRMAR", 0));
        unTurno turno = start(unTurno.class, asignar);
        TextView nombre = turno.findViewById(R.id.nombrepaciente);
        waitFor("the turno's data", () -> nombre.getText().toString().contains("Gomez"));
        assertEquals("10:00hs", ((TextView) turno.findViewById(R.id.hora)).getText().toString());

        turno.findViewById(R.id.guardar).performClick();
        waitFor("the confirmation", () -> turno.confirmadoAnimation.getVisibility() == View.VISIBLE);
        assertEquals(pid, fila(dia, "10:00").getInt("paciente_id"));
        assertTrue(fila(dia, "10:00").getString("datosadicionales").startsWith("Gomez, Ana"));
    }
}
