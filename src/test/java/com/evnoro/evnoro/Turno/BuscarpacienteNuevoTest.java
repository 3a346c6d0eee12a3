/*
 * Follows the booking path for someone who is not yet a patient. A search in the slot's patient
 * finder that matches no one shows only the new-client row, which opens unPaciente with the
 * NUEVOTURNO flag. The form's result is passed back to buscarpaciente by hand, because no real
 * activity stack delivers it here. buscarpaciente then starts unTurno, which saves the booking,
 * and the test checks it through the slot's paciente_id.
 */
package com.evnoro.evnoro.Turno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnoro.evnoro.Paciente.unPaciente;
import com.evnoro.evnoro.R;

import org.junit.Test;

/** Book for a new patient: the "new" row → unPaciente → saved → unTurno in assign mode. */
public class BuscarpacienteNuevoTest extends TurnoTestBase {

    @Test
    public void newRowCreatesThePatientAndAssignsTheSlot() throws Exception {
        // The schedule must exist before fila can find the 09:30 slot on dia.
        horario(0);
        buscarpaciente buscar = start(buscarpaciente.class, slotIntent(buscarpaciente.class, fila(dia, "09:30")));
        ((EditText) buscar.findViewById(R.id.inputBuscarlocalidad)).setText("Perez");
        ListView lista = buscar.findViewById(R.id.list);
        // A single row means nothing matched, so only the new-client entry is shown.
        waitFor("the new-client row", () -> lista.getAdapter().getCount() == 1);
        tapRow(lista, 0);

        Intent nuevo = shadowOf(buscar).getNextStartedActivity();
        assertEquals(unPaciente.class.getName(), nuevo.getComponent().getClassName());
        // The flag value 1 sets this path apart from the list's add button, which passes no such
        // extra.
        assertEquals(1, nuevo.getIntExtra("NUEVOTURNO", 0));
        unPaciente form = start(unPaciente.class, nuevo);
        form.apellido.setText("Perez");
        form.nombre.setText("Luis");
        form.whatsapp.setText("5491144440000");
        form.guardar.performClick();
        // The form finishing marks the save as done, and its result intent carries the new
        // patient's id.
        waitFor("the saved client", () -> form.isFinishing());
        Intent guardado = shadowOf(form).getResultIntent();
        int pid = guardado.getIntExtra("PACIENTEID", 0);
        // receiveResult replays the result for the same request intent, which makes buscarpaciente
        // start unTurno with the returned id.
        shadowOf(buscar).receiveResult(nuevo, shadowOf(form).getResultCode(), guardado);

        Intent asignar = shadowOf(buscar).getNextStartedActivity();
        assertEquals(pid, asignar.getIntExtra("PACIENTEID", 0));
        unTurno turno = start(unTurno.class, asignar);
        TextView nombre = turno.findViewById(R.id.nombrepaciente);
        waitFor("the turno's data", () -> nombre.getText().toString().contains("Perez"));
        turno.findViewById(R.id.guardar).performClick();
        waitFor("the confirmation", () -> turno.confirmadoAnimation.getVisibility() == View.VISIBLE);
        // After the save, the stored slot's paciente_id is the new patient's id.
        assertEquals(pid, fila(dia, "09:30").getInt("paciente_id"));
    }
}
