/*
 * Checks importing phone contacts as clients within the plan's limit. A fake provider registered
 * under the contacts authority answers every query with three fixed rows, and READ_CONTACTS is
 * granted so the screen can read them. The test opens ImportarContactos with the counts the
 * patient list would pass, reads the contacts, and picks rows until the limit refuses one. It then
 * rereads to clear the picks, imports two contacts, and checks that the backend list holds the
 * existing client plus those two.
 */
package com.evnoro.evnoro.Pacientes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.evnoro.evnoro.Paciente.PacienteTestBase;
import com.evnoro.evnoro.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Import phone contacts as clients, up to the plan's free places. */
public class ImportarContactosTest extends PacienteTestBase {

    /** The phone's contacts provider: one row per phone number. */
    public static class Contactos extends ContentProvider {
        /**
         * Each row holds a contact id, a display name and a phone number, in the order query maps
         * them. The numbers mix spaces, brackets and dashes, which the screen must strip.
         */
        static final String[][] FILAS = {{"1", "Bruno Diaz", "011 4444-1111"}, {"2", "Carla Ruiz", "(011) 4444-2222"},
                {"3", "Dario Sosa", "011 4444 3333"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has exactly the requested columns in the caller's order, and all three
            // rows are returned whatever the uri, selection or sort.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] fila : FILAS) {
                Object[] valores = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String columna = projection[i];
                    // Columns are matched by name: id, display name and number come from the row,
                    // HAS_PHONE_NUMBER is always "1", and any other column is null.
                    valores[i] = columna.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID) ? fila[0]
                            : columna.equals(ContactsContract.Contacts.DISPLAY_NAME) ? fila[1]
                            : columna.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? fila[2]
                            : columna.equals(ContactsContract.Contacts.HAS_PHONE_NUMBER) ? "1" : null;
                }
                cursor.addRow(valores);
            }
            return cursor;
        }

        /**
         * The provider needs no setup and answers only queries; the write methods change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void importsContactsUpToThePlansFreePlaces() throws Exception {
        paciente("Gomez", "Ana");
        // A plan limit of 3 with one client already held leaves 2 free places.
        cuenta().totalClientesPlan = 3;
        Robolectric.setupContentProvider(Contactos.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        // as the patient list opens it: clients held and the plan's limit
        ImportarContactos importar = start(ImportarContactos.class,
                new Intent().putExtra("TOTAL", 1).putExtra("TOTALPLAN", 3));
        TextView detalle = importar.findViewById(R.id.detalle);
        // TOTALPLAN 3 minus TOTAL 1 gives the 2 places the detail line reports.
        assertEquals("Podes seleccionar 2 de 3 total", detalle.getText().toString());
        importar.findViewById(R.id.btnleer).performClick();
        ListView lista = importar.findViewById(R.id.list);
        assertEquals(3, lista.getAdapter().getCount());
        // Every non-digit is removed from the number, so the first contact's "011 4444-1111" shows
        // as 01144441111 in brackets after the name.
        assertEquals("Bruno Diaz (01144441111)", ((TextView) row(lista, 0).findViewById(R.id.nombre)).getText().toString());

        tapRow(lista, 0);
        tapRow(lista, 2);
        // Two picks use up the 2 free places, leaving 0, so the next tap is refused with a toast
        // and nothing is selected.
        assertEquals("Podes seleccionar 0 de 3 total", detalle.getText().toString());
        tapRow(lista, 1);
        assertEquals("Ya llegó al limite de clientes que puede agregar", ShadowToast.getTextOfLatestToast());
        // reading the contacts again starts over with none picked
        importar.findViewById(R.id.btnleer).performClick();
        tapRow(lista, 0);
        // After the reread, one pick leaves 1 of the 2 places.
        assertEquals("Podes seleccionar 1 de 3 total", detalle.getText().toString());
        tapRow(lista, 2);

        importar.findViewById(R.id.btnimportar).performClick();
        // Rows 0 and 2 are picked, so the imported clients are the first and third contacts.
        waitForToast("Se importaron 2 clientes");
        JSONArray feed = post("/app/pacientes.listar.php", "eid", eid, "paciente", "", "pagina", "1", "recordatorios", "0")
                .getJSONArray("feed");
        String nombres = feed.toString();
        // The 3 entries are the client seeded at the start plus the two imports. The middle
        // contact must be absent because it was refused and not picked again.
        assertEquals(3, feed.length());
        assertTrue(nombres, nombres.contains("Bruno Diaz") && nombres.contains("Dario Sosa") && !nombres.contains("Carla Ruiz"));
    }
}
