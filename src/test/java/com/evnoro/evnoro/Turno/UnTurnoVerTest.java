/*
 * Opens unTurno for a booked slot and checks the loaded form. It also checks the failure path when
 * the server does not answer. The first test books the same patient on two days a week apart, so
 * the patient detail can report two turnos. The state, switch and note shown come from the values
 * asignar posts.
 */
package com.evnoro.evnoro.Turno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.evnoro.evnoro.R;

import org.junit.Test;

/** View an appointment opened from its slot in the agenda. */
public class UnTurnoVerTest extends TurnoTestBase {

    @Test
    public void showsTimeDatePatientStateServiceNotesAndOtherTurnos() throws Exception {
        horario(0);
        motivo("Consulta", 0);
        int pid = paciente("Gomez", "Ana", "whatsapp", "5491155550000");
        asignar(fila(dia, "11:00").getString("turno_id"), pid);
        // This second turno a week later makes the Turnos totales count 2.
        asignar(fila(dia.plusDays(7), "11:00").getString("turno_id"), pid);

        unTurno turno = start(unTurno.class, turnoIntent(fila(dia, "11:00")));
        TextView nombre = turno.findViewById(R.id.nombrepaciente);
        waitFor("the turno's data", () -> nombre.getText().toString().contains("Gomez, Ana"));

        assertEquals("11:00hs", ((TextView) turno.findViewById(R.id.hora)).getText().toString());
        assertEquals(dmy(dia),
                ((TextView) turno.findViewById(R.id.fecha)).getText().toString());
        // Confirmado, the checked first-visit switch and the note all come from the values asignar
        // posts, not from anything the test sets on the screen.
        assertEquals("Confirmado", ((Spinner) turno.findViewById(R.id.spinnerEstado)).getSelectedItem().toString());
        assertEquals("Consulta", ((Spinner) turno.findViewById(R.id.spinnermotivo)).getSelectedItem().toString());
        assertTrue(((Switch) turno.findViewById(R.id.switchprimeravisita)).isChecked());
        assertEquals("Trae estudios", ((TextView) turno.findViewById(R.id.boxdatos)).getText().toString());
        assertTrue(((TextView) turno.findViewById(R.id.detallepaciente)).getText().toString().contains("Turnos totales: 2"));
    }

    @Test
    public void aFailedLoadIsReportedAndTheFormShownAgain() throws Exception {
        serverFails();
        // With the server failing, no row can be read, so the Intent carries only a TURNO key
        // built by slot.
        unTurno turno = start(unTurno.class, new Intent(ctx, unTurno.class).putExtra("TURNO", slot(dia, "11:00")));
        // The failure toast is matched exactly, null included. The form must then be visible
        // again, with the message panel hidden.
        waitForToast("Internet Error null");
        assertEquals(View.GONE, turno.panelMensaje.getVisibility());
        assertEquals(View.VISIBLE, turno.panelContenido.getVisibility());
    }
}
