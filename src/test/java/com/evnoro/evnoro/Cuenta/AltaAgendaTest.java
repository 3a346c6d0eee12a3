/*
 * Drives the agenda screen against the test server. Each test logs in through ingresar, seeds the
 * account with direct posts, starts AltaAgenda and works it through view clicks. Results are read
 * back from the list adapter, the title text and toasts. Every create or edit goes through save,
 * which fills the form, presses send and waits for the server's toast. planPago changes the stored
 * plan mid-test, so saves before and after it meet different limits.
 */
package com.evnoro.evnoro.Cuenta;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evnoro.evnoro.AppTestBase;
import com.evnoro.evnoro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.account.types.AccountTypeItem;

/** List, create and edit agendas. */
public class AltaAgendaTest extends AppTestBase {

    /**
     * activa is a spinner position, not a flag. In the edit below, position 0 produces a row
     * marked inactive.
     */
    private void save(AltaAgenda screen, String nombre, int activa, String message) {
        type(screen, R.id.nombreagenda, nombre);
        ((Spinner) screen.findViewById(R.id.spinneractiva)).setSelection(activa);
        // The toast is cleared before the click because the wait below only checks for a non-null
        // toast. A toast left over from an earlier save would end the wait at once, and the
        // assertion would then compare the old message.
        ShadowToast.reset();
        click(screen, R.id.btnenviar);
        waitFor("server message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // settle runs before returning, so the caller's checks on the list start after the
        // screen's follow-up work has run.
        settle();
    }

    @Test
    public void createAndEditAgendas() throws Exception {
        String eid = ingresar("sol@estetica.example", "clave1");
        // Step one of the signup gives the account its name. The agenda list then holds exactly
        // one row carrying that name, as checked below.
        post("/app/alta.paso1.php", "eid", eid, "nombre", "Estética Sol", "rubro", "2");
        AltaAgenda screen = start(AltaAgenda.class);
        ListView list = screen.findViewById(R.id.list);
        waitFor("agenda list", () -> list.getAdapter().getCount() == 1);
        assertEquals("Estética Sol", rowText(list, 0, R.id.nombre));
        assertEquals("Mis Agendas | Contratadas = 1", ((TextView) screen.findViewById(R.id.tituloagendas)).getText().toString());

        // a free account has its one agenda; a paid plan, set here on the store, allows more
        click(screen, R.id.btnalta);
        // With the free plan the first extra agenda is refused with the plan's message, and
        // nothing is added to the list.
        save(screen, "Agenda Tarde", 1, "Su plan permite 1 agendas. Contrate un plan mayor para agregar más");
        planPago();
        // The identical form succeeds once the store holds a paid plan. The list then grows from 1
        // row to 2.
        save(screen, "Agenda Tarde", 1, "Agenda creada");
        waitFor("new agenda listed", () -> list.getAdapter().getCount() == 2);
        assertEquals("Agenda Tarde", rowText(list, 1, R.id.nombre));

        // Clicking row 1 loads that agenda into the form, which turns the next send into an edit
        // rather than a create.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Agenda Tarde", ((TextView) screen.findViewById(R.id.nombreagenda)).getText().toString());
        save(screen, "Agenda Noche", 0, "Agenda guardada");
        // Saving with spinner position 0 makes the row show the name followed by the inactive
        // suffix.
        waitFor("edited agenda listed", () -> rowText(list, 1, R.id.nombre).equals("Agenda Noche [INACTIVA]"));
    }

    @Test
    public void editingAnAgendaSelectsItsOwner() throws Exception {
        String eid = ingresar("sol@estetica.example", "clave1");
        post("/app/alta.paso1.php", "eid", eid, "nombre", "Estética Sol", "rubro", "2");
        // Adds a second administrator, so the owner spinner offers more than one choice and the
        // selection checked below can actually differ.
        post("/app/administradores.actualizarv4.php", "eid", eid, "uid", "0", "apellido", "Pérez", "nombre", "Luis",
                "email", "luis@negocio.example", "password", "clave9", "tipo", "2", "activo", "1");
        AltaAgenda screen = start(AltaAgenda.class);
        ListView list = screen.findViewById(R.id.list);
        waitFor("agenda list", () -> list.getAdapter().getCount() == 1);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The professionalId selected in the owner spinner must equal the ownerUid the store keeps
        // for that agenda.
        assertEquals(server.store().agendasOf(cuenta()).get(0).ownerUid,
                ((AccountTypeItem) screen.spinnerprofesional.getSelectedItem()).professionalId);

        // A save that fails is shown.
        serverFails();
        // The request fails at the server, and the screen shows the failure as a toast.
        click(screen, R.id.btnenviar);
        waitForToast("Internet Error null");
    }

    @Test
    public void aFailedLoadIsShownAndSendingAsksForTheProfessional() throws Exception {
        ingresar("sol@estetica.example", "clave1");
        // The server fails before the screen starts, so the load never fills the owner spinner.
        serverFails();
        AltaAgenda screen = start(AltaAgenda.class);
        waitForToast("Internet Error null");

        click(screen, R.id.btnalta);
        type(screen, R.id.nombreagenda, "Agenda Tarde");
        click(screen, R.id.btnenviar);
        // This is checked right after the click, with no wait, because the missing-professional
        // refusal happens on the screen before any request.
        assertEquals("Seleccione el profesional", ShadowToast.getTextOfLatestToast());
    }
}
