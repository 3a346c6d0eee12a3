/*
 * Covers the patient form unPaciente through both of its entry paths. From the list's add button
 * it opens with id 0 and creates a patient; from the record's edit icon it opens with an existing
 * id and updates that patient. Both tests type into the form, save, wait for the matching toast,
 * then pause and resume the calling screen so it reloads and shows the change.
 */
package com.evnoro.evnoro.Paciente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evnoro.evnoro.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.patients.list.PatientListFragment;

/** Create a patient from the list (with the birth date picker) and edit one from the record. */
public class UnPacienteTest extends PacienteTestBase {

    @Test
    public void createsAPatientFromTheList() {
        PatientListFragment lista = pacientes();
        lista.getView().findViewById(R.id.agregar).performClick();
        Intent nuevo = siguiente(main.get(), unPaciente.class);
        // A PACIENTEID of 0 marks the form as new. The -1 default proves the extra is really
        // present.
        assertEquals(0, nuevo.getIntExtra("PACIENTEID", -1));
        unPaciente form = start(unPaciente.class, nuevo);
        form.apellido.setText("Perez");
        form.nombre.setText("Juan");
        form.documento.setText("28999111");
        form.whatsapp.setText("5491144440000");

        form.fechanacimiento.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so the 2 passed here appears as 03 in the field
        // once the picker is confirmed.
        picker.updateDate(1985, 2, 7);
        confirmDialog();
        assertEquals("07-03-1985", form.fechanacimiento.getText().toString());

        form.guardar.performClick();
        waitForToast("Cliente guardado");
        main.pause().resume();
        waitFor("the new row", () -> nombres(lista.getListView()).equals("Perez Juan|"));
        // The store holds only this patient, so the first value is the one just created. Its birth
        // date is stored in the same text form the field shows.
        assertEquals("07-03-1985", server.store().pacientes.values().iterator().next().fechanacimiento);
    }

    @Test
    public void editsAPatientFromTheRecord() throws Exception {
        int pid = paciente("Perez", "Juan", "documento", "28999111", "telefono", "01144445555");
        // A controller is kept, not just the activity, so the record can be paused and resumed
        // later to reload.
        ActivityController<FichaPaciente> record = controller(FichaPaciente.class, new Intent().putExtra("PACIENTEID", pid));
        FichaPaciente ficha = record.get();
        TextView nombre = ficha.findViewById(R.id.nombreusuario);
        waitFor("the record", () -> nombre.getText().toString().equals("Perez Juan"));
        // The click on icono7 must start unPaciente, or siguiente below fails.
        ficha.findViewById(R.id.icono7).performClick();

        unPaciente form = start(unPaciente.class, siguiente(ficha, unPaciente.class));
        // Fields are changed only after the loaded data is shown, so the typed values are not
        // replaced by the load.
        waitFor("the patient's data", () -> form.panelcontenido.getVisibility() == View.VISIBLE);
        assertEquals("28999111", form.documento.getText().toString());
        form.nombre.setText("Juan Carlos");
        form.email.setText("juan@correo.example");
        form.guardar.performClick();
        waitForToast("Cliente actualizado");
        // Closing must finish the form. The record then reloads on resume and shows the surname
        // joined with the new first name.
        form.cerrar.performClick();
        assertTrue(form.isFinishing());

        record.pause().resume();
        waitFor("the changed record", () -> nombre.getText().toString().equals("Perez Juan Carlos"));
        assertEquals("juan@correo.example", ((TextView) ficha.findViewById(R.id.email)).getText().toString());
    }
}
