/*
 * Covers the first onboarding step, where a business type and a name are posted. Depending on the
 * reply, the step opens the booking-site screen in start mode, sends the user to the login hub, or
 * shows the form again. submit fills the form and returns the next started Intent, polling because
 * the reply arrives asynchronously. The refusal branch is reached by handing a JSON reply straight
 * to the static handleStep1Response. Before that call the test puts the panels in the state a
 * pending request leaves them in.
 */
package com.evnoro.evnoro.Cuenta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.evnoro.evnoro.AppTestBase;
import com.evnoro.evnoro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.account.types.PrefsHelper;

/** Onboarding, business type and name, then the booking site in start mode, then back. */
public class Altapaso1Test extends AppTestBase {

    private Intent submit(Altapaso1 screen, int rubro, String nombre) {
        ((Spinner) screen.findViewById(R.id.spinnerrubro)).setSelection(rubro);
        // settle lets the spinner selection take effect before the name is typed and the button is
        // pressed.
        settle();
        type(screen, R.id.nombre, nombre);
        click(screen, R.id.btnsiguiente);
        // The lambda cannot assign a local variable, so a one-element array carries the Intent
        // out. Keeping it also matters because each call to getNextStartedActivity takes the
        // Intent off the queue.
        Intent[] next = new Intent[1];
        waitFor("next screen", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void businessTypeAndNameLeadToTheSiteInStartModeAndBack() throws Exception {
        String eid = ingresar("sol@estetica.example", "clave1");
        Altapaso1 screen = start(Altapaso1.class);
        Intent sitio = submit(screen, 2, "Estética Sol");
        assertEquals(SitiowebTurnos.class.getName(), sitio.getComponent().getClassName());
        // INICIO 1 opens the site screen in start mode. The step also stores account type "1" and
        // creates the account's single agenda on the server.
        assertEquals(1, sitio.getIntExtra("INICIO", 0));
        assertEquals("1", PrefsHelper.getString(ctx, "tipocuenta", ""));
        assertEquals(1, post("/app/agenda.listar.php", "eid", eid).getJSONArray("feed").length());

        SitiowebTurnos web = start(SitiowebTurnos.class, sitio);
        waitFor("site data", () -> shown(web, R.id.panelcontenido));
        // In start mode back does not close the site screen, so the user must save the site.
        web.onBackPressed();
        assertFalse(web.isFinishing());
        type(web, R.id.nombre, "estetica-sol");
        click(web, R.id.btnsiguiente);
        waitFor("site saved", web::isFinishing);
        // Saving finishes the site screen with result code 1. Feeding that code back to the step
        // screen makes it finish as well.
        assertEquals(1, shadowOf(web).getResultCode());

        shadowOf(screen).receiveResult(sitio, 1, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void accountTheServerReportsOffIsLoggedOut() {
        // The test marks the app as logged in with an eid it never registered. When the server
        // reports that account off, the step logs out, resetting ingreso to false and eid to "0",
        // and opens the login hub.
        PrefsHelper.setBoolean(ctx, "ingreso", true);
        PrefsHelper.setString(ctx, "eid", "999");
        Intent next = submit(start(Altapaso1.class), 1, "Dra. Ana");
        assertNotNull(next);
        assertEquals(CuentaLogin.class.getName(), next.getComponent().getClassName());
        assertFalse(PrefsHelper.getBoolean(ctx, "ingreso", true));
        assertEquals("0", PrefsHelper.getString(ctx, "eid", ""));
    }

    @Test
    public void aRefusalWithoutLogoutShowsTheFormAgain() throws Exception {
        ingresar("sol@estetica.example", "clave1");
        Altapaso1 screen = start(Altapaso1.class);
        // The panels as submitStep1 leaves them while the request is out.
        screen.panelmensaje.setVisibility(View.VISIBLE);
        screen.panelcontenido.setVisibility(View.GONE);
        // A reply with res 0 and off 0 is a refusal without logout. Its msg is shown as a toast,
        // and the form panel comes back in place of the message panel.
        Altapaso1.handleStep1Response(screen, new JSONObject("{\"control\":[{\"res\":0,\"off\":0,\"msg\":\"Intente más tarde\"}]}"));
        assertEquals("Intente más tarde", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(screen, R.id.panelcontenido));
        assertFalse(shown(screen, R.id.panelmensaje));
    }

    @Test
    public void aFailedStepIsShown() throws Exception {
        ingresar("sol@estetica.example", "clave1");
        Altapaso1 screen = start(Altapaso1.class);
        // The failure is switched on after the screen has loaded, so only the step's own request
        // fails, and the form is shown again.
        serverFails();
        ((Spinner) screen.findViewById(R.id.spinnerrubro)).setSelection(1);
        settle();
        type(screen, R.id.nombre, "Dra. Ana");
        click(screen, R.id.btnsiguiente);
        waitForToast("Internet Error null");
        assertTrue(shown(screen, R.id.panelcontenido));
    }
}
