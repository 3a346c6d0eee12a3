/*
 * Extends AppTestBase with the logged-in account that every patient test starts from, plus helpers
 * for reaching and reading patient screens. setUpAccount runs before each test, so anything a test
 * seeds on the server sits on top of that account. siguiente and nombres are static and accept any
 * activity or list, so subclasses in other packages reuse them as well.
 */
package com.evnoro.evnoro.Paciente;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evnoro.evnoro.AppTestBase;
import com.evnoro.evnoro.R;

import org.junit.Before;

import app.patients.list.PatientListFragment;

/**
 * Shared set-up of the patient (cliente) tests: a health account (tipocuenta "0": patients,
 * insurance, attachments) logged in.
 */
public abstract class PacienteTestBase extends AppTestBase {

    @Before
    public void setUpAccount() throws Exception {
        // The login comes first, so alta acts on the logged-in account.
        ingresar("pacientes@prueba.example", "clave1");
        alta("Consultorio Norte", 1);
    }

    /** Starts MainActivity, opens its patients section and waits for the first page of the list. */
    protected PatientListFragment pacientes() {
        PatientListFragment lista = section(R.id.nav_pacientes, PatientListFragment.class);
        // The list counts as loaded when its count text is filled or a non-empty message is shown,
        // which covers both an empty account and one with patients. Because && binds tighter than
        // ||, the message branch needs both of its conditions.
        waitFor("the patient list", () -> lista.countText.getText().length() > 0
                || lista.messagePanel.getVisibility() == View.VISIBLE && lista.messageText.getText().length() > 0);
        return lista;
    }

    /** The next screen the activity started of the given type (skips others, like the agenda's first steps). */
    protected static Intent siguiente(Activity activity, Class<?> type) {
        // Each call removes an intent from the queue, so intents skipped here are no longer
        // available to later reads. The loop ends when the queue is empty, and then the
        // AssertionError is thrown.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Intents without an explicit component, such as dial or chooser intents, are always
            // skipped.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return next;
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** Names (as the rows show them) of the patient list. */
    protected static String nombres(ListView list) {
        StringBuilder s = new StringBuilder();
        // Every name is followed by a bar, so one row gives the name plus a trailing bar and an
        // empty list gives an empty string.
        for (String nombre : rows(list, R.id.nombre)) s.append(nombre).append('|');
        return s.toString();
    }
}
