/*
 * Drives the patient record screen FichaPaciente against the test backend. The first test seeds
 * one patient with every contact field and starts the record directly with that id. It then reads
 * each rendered field, checks that every action icon has its own drawable and caption, and clicks
 * WhatsApp, dialer and e-mail to inspect the intents Robolectric records. The second test reaches
 * the record the way a user does, by tapping a list row, then deletes the patient. It checks the
 * toast, the reloaded list and the backend store. The store's autorizado flag, set before the
 * screen starts, chooses which WhatsApp drawable is shown.
 */
package com.evnoro.evnoro.Paciente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnoro.evnoro.R;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import app.patients.list.PatientListFragment;

/** A patient's record: the data, WhatsApp / dialer / e-mail, the authorised icon, delete. */
public class FichaPacienteTest extends PacienteTestBase {

    @Test
    public void showsTheRecordAndOpensWhatsappDialerAndEmail() throws Exception {
        // After the surname and first name, the arguments are written as field key and value
        // pairs, and each value is expected back in the record's view of the matching name.
        int pid = paciente("Lopez", "Maria", "documento", "30111222", "direccion", "Av. Siempreviva 742", "obrasocial", "OSDE",
                "obrasocial_nafiliado", "123", "fechanacimiento", "07-03-1985", "email", "maria@correo.example",
                "whatsapp", "5491155550000", "telefono", "01144445555");
        // The flag is changed on the stored patient before the activity starts, because the record
        // reads it only when it loads. Value 1 gives the authorised WhatsApp drawable, and the
        // deletion test uses 0 for the other one.
        server.store().pacientes.get(pid).autorizado = 1;
        FichaPaciente ficha = start(FichaPaciente.class, new Intent().putExtra("PACIENTEID", pid).putExtra("ARCHIVOS", 0));
        // The record loads asynchronously, so nothing is asserted until the content panel becomes
        // visible.
        waitFor("the record", () -> ficha.contenidoPanel.getVisibility() == View.VISIBLE);
        assertEquals("Lopez Maria", texto(ficha, R.id.nombreusuario));
        assertEquals("30111222", texto(ficha, R.id.documento));
        assertEquals("Av. Siempreviva 742", texto(ficha, R.id.direccion));
        // The insurance view joins the obrasocial name and the affiliate number into one line, so
        // both seeded fields are checked in a single string.
        assertEquals("OSDE N° Afiliado: 123", texto(ficha, R.id.obrasocial));
        assertEquals("07-03-1985", texto(ficha, R.id.fechanacimiento));
        assertEquals("maria@correo.example", texto(ficha, R.id.email));
        // getCreatedFromResId reports which drawable resource the ImageView was loaded from, so
        // the test can tell the authorised icon from the unauthorised one without comparing
        // bitmaps.
        assertEquals(R.drawable.ic_whatsapp_autorizado, shadowOf(ficha.whatsappIcon.getDrawable()).getCreatedFromResId());
        // each action has its own icon, with its word
        ImageView[] iconos = {ficha.whatsappIcon, ficha.telefonoIcon, ficha.historialIcon, ficha.canceladosIcon, ficha.emailIcon,
                ficha.recordatorioIcon, ficha.editIcon, ficha.deleteIcon, ficha.adjuntoIcon};
        // palabras is index-aligned with iconos. Each caption is read as child 1 of the icon's
        // parent, so every icon must sit in a container whose second child is its label.
        String[] palabras = {"WhatsApp", "Llamar", "Historial", "Cancelados", "Email", "Recordatorio", "Editar", "Borrar", "Archivos adjuntos"};
        Set<Integer> imagenes = new HashSet<>();
        for (int i = 0; i < iconos.length; i++) {
            imagenes.add(shadowOf(iconos[i].getDrawable()).getCreatedFromResId());
            assertEquals(palabras[i], ((TextView) ((ViewGroup) iconos[i].getParent()).getChildAt(1)).getText().toString());
        }
        // The resource ids go into a set, and its size is compared with the icon count, so the
        // test fails if any two actions share a drawable.
        assertEquals(iconos.length, imagenes.size());

        ficha.whatsappIcon.performClick();
        // getNextStartedActivity removes the recorded intents in order, so each click is followed
        // by exactly one read before the next click.
        assertEquals("https://api.whatsapp.com/send?phone=5491155550000&text=", shadowOf(ficha).getNextStartedActivity().getDataString());
        ficha.telefonoIcon.performClick();
        Intent llamar = shadowOf(ficha).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, llamar.getAction());
        assertEquals("tel:01144445555", llamar.getDataString());
        ficha.emailIcon.performClick();
        // The e-mail action is wrapped in a chooser, so the SENDTO intent is taken from the
        // EXTRA_INTENT extra of the intent that was started.
        Intent correo = shadowOf(ficha).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, correo.getAction());
        assertEquals("mailto:maria@correo.example", correo.getDataString());
    }

    @Test
    public void deletesThePatientAfterConfirming() throws Exception {
        // Two patients are seeded so the list still has a row after the deletion; only the second
        // one is expected to remain.
        int pid = paciente("Lopez", "Maria");
        paciente("Sosa", "Dario");
        server.store().pacientes.get(pid).autorizado = 0;
        PatientListFragment lista = pacientes();
        waitFor("both rows", () -> lista.getListView().getAdapter().getCount() == 2);
        tapRow(lista.getListView(), 0);
        // siguiente drains the main activity's started intents until it finds FichaPaciente, so
        // intents started earlier do not break the lookup.
        FichaPaciente ficha = start(FichaPaciente.class, siguiente(main.get(), FichaPaciente.class));
        // Waiting on the shown name confirms that the tapped row opened the patient who is about
        // to be deleted.
        waitFor("the record", () -> texto(ficha, R.id.nombreusuario).equals("Lopez Maria"));
        assertEquals(R.drawable.ic_whatsapp_no_autorizado, shadowOf(ficha.whatsappIcon.getDrawable()).getCreatedFromResId());

        ficha.deleteIcon.performClick();
        // The deletion waits for confirmation, so the toast is only awaited after the dialog is
        // confirmed.
        confirmDialog();
        waitForToast("Cliente borrado");
        assertTrue(ficha.isFinishing());
        // Pausing and resuming MainActivity makes the list reload. The store check below shows
        // that the backend record is gone, not just the row.
        main.pause().resume();
        waitFor("the list without her", () -> nombres(lista.getListView()).equals("Sosa Dario|"));
        assertFalse(server.store().pacientes.containsKey(pid));
    }

    /**
     * Reads the current text of a view in the record by id; the view must be a TextView or the
     * cast fails.
     */
    private static String texto(FichaPaciente ficha, int id) {
        return ((TextView) ficha.findViewById(id)).getText().toString();
    }
}
