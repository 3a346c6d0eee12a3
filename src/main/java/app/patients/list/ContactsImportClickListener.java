/*
 * Click listener that hands the click to the ImportarContactos screen's back-press dispatcher, so
 * the button behaves the same as the system back action.
 */
package app.patients.list;

import android.view.View;

import com.evnoro.evnoro.Pacientes.ImportarContactos;

/**
 * Goes back from the given ImportarContactos.
 */
public class ContactsImportClickListener
        implements View.OnClickListener {
    public final ImportarContactos contacts;

    public ContactsImportClickListener(ImportarContactos contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onClick(View v) {
        // Going through the dispatcher lets any registered back callbacks run before the default
        // back handling.
        contacts.getOnBackPressedDispatcher().onBackPressed();
    }
}
