/*
 * Volley success handler for a request made from the ImportarContactos screen. It passes a
 * non-null JSON reply, together with that screen, to the static showImportResult and ignores a
 * null reply.
 */
package app.patients.list;

import com.evnoro.evnoro.Pacientes.ImportarContactos;

import com.android.volley.Response;

import org.json.JSONObject;

public class ContactsImportSuccessListener
        implements Response.Listener<JSONObject> {
    public final ImportarContactos contacts;

    public ContactsImportSuccessListener(ImportarContactos contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onResponse(final JSONObject response) {
        if (response != null) {
            ImportarContactos.showImportResult(contacts, response);
        }
    }
}
