/*
 * Tests how the agenda reacts to what the server's agenda reply says. An unknown account id logs
 * the user out to the login hub. A new account with no business opens Altapaso1 and, once the
 * business is saved, opens the first steps of its schedule. An account with no active agenda opens
 * AltaAgenda.
 */
package app.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evnoro.evnoro.Ayuda.PrimerospasosConfigHorario;
import com.evnoro.evnoro.Cuenta.AltaAgenda;
import com.evnoro.evnoro.Cuenta.Altapaso1;
import com.evnoro.evnoro.Cuenta.CuentaLogin;
import com.evnoro.evnoro.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import app.account.types.PrefsHelper;

/** What the agenda's answer changes: account off, no agenda, no active agenda, first run. */
public class AgendaServerChangesTest extends AgendaTestBase {

    /**
     * Peeks first so the wait does not take the Intent off the queue, then takes it and returns
     * its class name.
     */
    private String next(MainActivity main) {
        waitFor("the next screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void accountOffLogsOut() throws Exception {
        // The test server knows no account 999, so the agenda's request names no account.
        PrefsHelper.setString(ctx, "eid", "999");
        assertEquals(CuentaLogin.class.getName(), next(openApp()));
        assertFalse(PrefsHelper.getBoolean(ctx, "ingreso", true));
        assertEquals("0", PrefsHelper.getString(ctx, "eid", ""));
    }

    @Test
    public void newAccountOpensItsFirstSetupThenTheFirstStepsOfItsAgenda() throws Exception {
        post("/app/registro.php", "email", "nuevo@prueba.example", "password", "clave1");
        // The new account logs in with device identifiers that differ from the test device's.
        String nuevo = post("/app/login.json.v2.php", "email", "nuevo@prueba.example", "password", "clave1",
                "im", "otro-im", "iid", "otro-iid").getJSONArray("feed").getJSONObject(0).getString("eid");
        PrefsHelper.setString(ctx, "eid", nuevo);
        // introapp false marks the first-run steps as not yet shown.
        PrefsHelper.setBoolean(ctx, "introapp", false);
        ActivityController<MainActivity> app = controller(MainActivity.class, new Intent(ctx, MainActivity.class));
        assertEquals(Altapaso1.class.getName(), next(app.get()));
        // no agenda yet: no first steps for it either
        assertNull(shadowOf(app.get()).getNextStartedActivity());

        // Altapaso1 saves the business, which creates its agenda; back on the agenda the first steps open with it.
        post("/app/alta.paso1.php", "eid", nuevo, "nombre", "Estética Sol", "rubro", "2");
        // Pausing and resuming is enough to make the agenda ask the server again.
        app.pause().resume();
        waitFor("the first steps", () -> shadowOf(app.get()).peekNextStartedActivity() != null);
        Intent pasos = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(PrimerospasosConfigHorario.class.getName(), pasos.getComponent().getClassName());
        // The first steps must get the id of the agenda that saving the business created.
        assertEquals(post("/app/agenda.listar.php", "eid", nuevo).getJSONArray("feed").getJSONObject(0).getInt("agenda_id"),
                pasos.getIntExtra("AGENDAID", 0));
        assertTrue(PrefsHelper.getBoolean(ctx, "introapp", false));
    }

    @Test
    public void noActiveAgendaOpensAltaAgenda() throws Exception {
        // The agenda is turned off directly in the test server's store, with no request.
        server.store().agendas.get(agendaId).activa = 0;
        assertEquals(AltaAgenda.class.getName(), next(openApp()));
    }
}
