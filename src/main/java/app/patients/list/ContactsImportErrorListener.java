/*
 * Volley error handler for a request made from the ImportarContactos screen. On a failure it hides
 * that screen's message panel and shows its content panel again. Any exception thrown while doing
 * so is caught and dropped.
 */
package app.patients.list;

import android.view.View;

import com.evnoro.evnoro.Pacientes.ImportarContactos;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ContactsImportErrorListener
        implements Response.ErrorListener {
    public final ImportarContactos contacts;

    public ContactsImportErrorListener(ImportarContactos contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        try {
            contacts.messagePanel.setVisibility(View.GONE);
            contacts.contentPanel.setVisibility(View.VISIBLE);
            error.getMessage().toString();
        } catch (Exception e) {
            e.getMessage().toString();
        }
    }
}
