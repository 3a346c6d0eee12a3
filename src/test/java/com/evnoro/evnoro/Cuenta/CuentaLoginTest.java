/*
 * Checks where the login hub's buttons lead, that back does not leave it, and that a result
 * reaching it is passed on. It also covers the policy screens reached from Ingresar and the
 * forgot-password link. opened clicks a button and returns the Intent the click started, so each
 * assertion only looks at the target class.
 */
package com.evnoro.evnoro.Cuenta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evnoro.evnoro.AppTestBase;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.app.Datospersonales;
import com.evnoro.evnoro.app.Privacidad;

import org.junit.Test;

import app.account.types.PrefsHelper;

/** The login hub's entries, the policies and forgot-password. */
public class CuentaLoginTest extends AppTestBase {

    /**
     * getNextStartedActivity removes the Intent from the queue, so each call sees only the
     * activity started by this click.
     */
    private Intent opened(Activity screen, int button) {
        click(screen, button);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void hubOpensItsScreensAndBackDoesNotLeaveIt() {
        CuentaLogin hub = start(CuentaLogin.class);
        assertEquals(Ingresar.class.getName(), opened(hub, R.id.btningreso).getComponent().getClassName());
        assertEquals(RegistroCuenta.class.getName(), opened(hub, R.id.btnregistrarme).getComponent().getClassName());
        // The Intent is kept so that a result can later be delivered as if it came from this
        // screen.
        Intent sacar = opened(hub, R.id.btnregistrarme3);
        assertEquals(RegistroSacarunturno.class.getName(), sacar.getComponent().getClassName());
        hub.onBackPressed();
        assertFalse(hub.isFinishing());
        // a login returns its result through the hub
        shadowOf(hub).receiveResult(sacar, 2, null);
        assertTrue(hub.isFinishing());
        // The hub finishes with the same code it received, here 2.
        assertEquals(2, shadowOf(hub).getResultCode());
    }

    @Test
    public void sacarUnTurnoScreenShowsItsInformation() {
        RegistroSacarunturno screen = start(RegistroSacarunturno.class);
        // The screen puts a fixed title in its action bar.
        assertEquals("Turnia", screen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void policiesOpenFromIngresarAndCloseWithTheirButton() {
        Ingresar ingresar = start(Ingresar.class);
        assertEquals(Privacidad.class.getName(), opened(ingresar, R.id.privacidad).getComponent().getClassName());
        assertEquals(Datospersonales.class.getName(), opened(ingresar, R.id.datospersonales).getComponent().getClassName());

        Privacidad privacidad = start(Privacidad.class);
        // Back is ignored on the privacy screen. Only button2 closes it, and closing also records
        // in the preferences that the policy was seen.
        privacidad.onBackPressed();
        assertFalse(privacidad.isFinishing());
        click(privacidad, R.id.button2);
        assertTrue(privacidad.isFinishing());
        assertTrue(PrefsHelper.getBoolean(ctx, "primeriniciopoliticaprivacidad", false));

        Datospersonales datos = start(Datospersonales.class);
        click(datos, R.id.button2);
        assertTrue(datos.isFinishing());
    }

    @Test
    public void forgotPasswordOpensTheRecoveryPageInTheBrowser() {
        // Forgot-password leaves the app through an ACTION_VIEW Intent whose address ends with the
        // recovery page.
        Intent browser = opened(start(Ingresar.class), R.id.olvidepassword);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getData().toString().endsWith("/recuperar.php"));
    }
}
