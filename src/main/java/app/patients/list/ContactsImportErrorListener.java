package app.patients.list;

import android.view.View;

import com.evnoro.evnoro.Pacientes.ImportarContactos;

import g.c.b.q_2;
import g.c.b.u;

/**
 * On failure, hides the message panel and shows the content panel again. Any exception raised
 * while doing so is swallowed.
 */
public class ContactsImportErrorListener
        implements q_2.a {
    public final ImportarContactos contacts;

    public ContactsImportErrorListener(ImportarContactos contacts) {
        this.contacts = contacts;
    }

    @Override
    public void a(final u error) {
        try {
            contacts.messagePanel.setVisibility(View.GONE);
            contacts.contentPanel.setVisibility(View.VISIBLE);
            error.getMessage().toString();
        } catch (Exception e) {
            e.getMessage().toString();
        }
    }
}
