/*
 * Exercises the staff screen ProfesionalesySecretarias and its form AltaUsuario against the test
 * backend. The first test creates a professional through the form and saves twice, checking that
 * the second save updates the same user. It adds three secretaries straight through the backend
 * endpoint the form posts to, then checks row types, the secretary limit, the form title for each
 * user type, and an edit that must not duplicate the agenda switches. The second test reopens a
 * user's form across a stop and restart, then makes the server fail; the third checks a failed
 * list load. Every list check starts a fresh activity.
 */
package com.evnoro.evnoro.Profesionales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.evnoro.evnoro.GestionTestBase;
import com.evnoro.evnoro.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Relies on GestionTestBase for eid, agendaId and a staff list that starts with one user, as the
 * first wait shows.
 */
public class ProfesionalesySecretariasTest extends GestionTestBase {

    @Test
    public void addAProfessionalEditItAndHitTheSecretaryLimit() throws Exception {
        ProfesionalesySecretarias lista = abrirLista();
        waitFor("the staff list", () -> lista.items.size() == 1);

        // Add a professional.
        lista.addProfessionalButton.performClick();
        Intent alta = shadowOf(lista).getNextStartedActivity();
        // A UID of 0 opens the form for a new user; the -1 default proves the extra is present.
        assertEquals(0, alta.getIntExtra("UID", -1));
        AltaUsuario nuevo = start(AltaUsuario.class, alta);
        nuevo.lastNameInput.setText("Pérez");
        nuevo.firstNameInput.setText("Luiss");
        nuevo.emailInput.setText("luis@negocio.example");
        nuevo.passwordInput.setText("clave9");
        nuevo.saveButton.performClick();
        waitForToast("Usuario guardado");
        // Correcting the name and saving again saves the same user.
        ShadowToast.reset();
        nuevo.firstNameInput.setText("Luis");
        nuevo.saveButton.performClick();
        waitForToast("Usuario guardado");

        // Three secretaries, as AltaUsuario saves them: the plan's limit.
        for (int i = 1; i <= 3; i++) {
            // These rows are saved with tipo 1, which the list shows as Secretaria. listaidagendas
            // is the agenda id with a leading dash, in the form the form itself sends.
            post("/app/administradores.actualizarv4.php", "eid", eid, "uid", "0", "apellido", "Secretaria", "nombre", "N" + i,
                    "email", "sec" + i + "@negocio.example", "password", "clave1", "listaidagendas", "-" + agendaId, "tipo", "1",
                    "activo", "1", "switch1", "1", "switch2", "0", "switch3", "1", "switch4", "false");
        }
        ProfesionalesySecretarias llena = abrirLista();
        // Five users: the starting one, the professional and three secretaries. This also shows
        // that the second save did not add a row.
        waitFor("the five users", () -> llena.items.size() == 5);
        // Rows are found by their shown name, so the test does not depend on list order.
        int fila = fila(llena.professionalsList, "Pérez Luis");
        assertEquals("Administrador", rowText(llena.professionalsList, fila, R.id.tipo));
        int secretaria = fila(llena.professionalsList, "Secretaria N1");
        assertEquals("Secretaria", rowText(llena.professionalsList, secretaria, R.id.tipo));
        tapRow(llena.professionalsList, secretaria);
        // The form's title follows the user type, so a secretary row opens a form titled
        // Secretaria.
        assertEquals("Secretaria", start(AltaUsuario.class, shadowOf(llena).getNextStartedActivity())
                .getSupportActionBar().getTitle().toString());
        llena.addSecretaryButton.performClick();
        // With three secretaries the add button only shows a toast and opens nothing.
        assertEquals("Llego al limite de secretarias que puede agregar en su servicio", ShadowToast.getTextOfLatestToast());

        // Edit the professional: the form fills with their data; the change shows in the list.
        tapRow(llena.professionalsList, fila);
        AltaUsuario editar = start(AltaUsuario.class, shadowOf(llena).getNextStartedActivity());
        assertEquals("Administrador / Profesional", editar.getSupportActionBar().getTitle().toString());
        waitFor("the user's data", () -> editar.emailInput.getText().toString().equals("luis@negocio.example"));
        assertEquals("Pérez", editar.lastNameInput.getText().toString());
        assertEquals("Luis", editar.firstNameInput.getText().toString());
        // The user was saved with one agenda, so exactly one switch is shown.
        assertEquals(1, editar.agendaListLayout.getChildCount());
        ((Switch) editar.agendaListLayout.getChildAt(0)).setChecked(true);
        editar.firstNameInput.setText("Luis Alberto");
        editar.saveButton.performClick();
        // The latest toast already reads Usuario guardado from an earlier save, so the hidden
        // message panel is what marks this save as finished.
        waitFor("the second save", () -> editar.messagePanel.getVisibility() != android.view.View.VISIBLE
                && "Usuario guardado".equals(ShadowToast.getTextOfLatestToast()));
        // Still one switch after saving, which shows the save does not add the agendas a second
        // time.
        assertEquals(1, editar.agendaListLayout.getChildCount());

        ProfesionalesySecretarias despues = abrirLista();
        waitFor("the list again", () -> despues.items.size() == 5);
        // fila throws when no row has the new name, so this line is the assertion.
        fila(despues.professionalsList, "Pérez Luis Alberto");
    }

    @Test
    public void returningToAUserShowsItsAgendasOnce() throws Exception {
        // The new user's id is read from the first element of the control array in the reply.
        String uid = post("/app/administradores.actualizarv4.php", "eid", eid, "uid", "0", "apellido", "Pérez", "nombre", "Luis",
                "email", "luis@negocio.example", "password", "clave9", "listaidagendas", "-" + agendaId, "tipo", "2", "activo", "1",
                "switch1", "1", "switch2", "1", "switch3", "1", "switch4", "true").getJSONArray("control").getJSONObject(0).getString("id");
        ActivityController<AltaUsuario> editar = controller(AltaUsuario.class,
                new Intent(ctx, AltaUsuario.class).putExtra("TIPO", 2).putExtra("UID", Integer.parseInt(uid)));
        // The switches appear only after the user's data loads, so the wait comes before the
        // lifecycle cycle.
        waitFor("the user's agendas", () -> editar.get().agendaListLayout.getChildCount() > 0);

        // A full stop and restart reloads the user. The switches must not be added again, and
        // selectedAgendaIds must keep the dash-prefixed id as saved.
        editar.pause().stop().restart().start().resume();
        waitFor("the user's data again", () -> editar.get().messagePanel.getVisibility() != View.VISIBLE);
        assertEquals(1, editar.get().agendaListLayout.getChildCount());
        assertEquals("-" + agendaId, editar.get().selectedAgendaIds);

        // A save or a reload that fails is shown.
        serverFails();
        editar.get().saveButton.performClick();
        // Both the save and the reload show the error text followed by the exception message,
        // which is null here.
        waitForToast("Internet Error null");
        // The reset means the wait after the resume needs a new toast, produced by the reload.
        ShadowToast.reset();
        editar.pause().resume();
        waitForToast("Internet Error null");
    }

    @Test
    public void aFailedListLoadIsShown() throws Exception {
        serverFails();
        abrirLista();
        waitForToast("Internet Error null");
    }

    private ProfesionalesySecretarias abrirLista() {
        return start(ProfesionalesySecretarias.class);
    }

    /**
     * Searches the name column row by row and returns the first match. A missing name ends in an
     * AssertionError, which fails the test.
     */
    private static int fila(ListView list, String nombre) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (rowText(list, i, R.id.nombre).equals(nombre)) return i;
        }
        throw new AssertionError("no row " + nombre);
    }
}
