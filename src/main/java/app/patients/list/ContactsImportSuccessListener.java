package app.patients.list;

import com.evnoro.evnoro.Pacientes.ImportarContactos;

import g.c.b.q_2;

import org.json.JSONObject;

/**
 * Passes a non-null response to ImportarContactos.showImportResult. A null response is dropped
 * without any change.
 */
public class ContactsImportSuccessListener
        implements q_2.b {
    public final ImportarContactos contacts;

    public ContactsImportSuccessListener(ImportarContactos contacts) {
        this.contacts = contacts;
    }

    @Override
    public void a(final Object response) {
        JSONObject mDatos = (JSONObject) response;
        if (mDatos != null) {
            ImportarContactos.showImportResult(contacts, mDatos);
        }
    }
}
