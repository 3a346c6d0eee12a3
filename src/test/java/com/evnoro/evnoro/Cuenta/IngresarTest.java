/*
 * Covers e-mail and password login on Ingresar. form fills both fields, sets both consent switches
 * to the same value and presses the button, then returns the screen. Server answers are waited
 * for, while local refusals are asserted at once because they need no request. A successful login
 * leaves the session in the preferences and finishes with code 2.
 */
package com.evnoro.evnoro.Cuenta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Switch;

import com.evnoro.evnoro.AppTestBase;
import com.evnoro.evnoro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.account.types.PrefsHelper;

/** Log in with e-mail and password. */
public class IngresarTest extends AppTestBase {

    /**
     * One consent flag drives both switches, so refusing the policy is tested with both off.
     */
    private Ingresar form(String email, String password, boolean consent) {
        Ingresar screen = start(Ingresar.class);
        type(screen, R.id.usuario, email);
        type(screen, R.id.password, password);
        ((Switch) screen.findViewById(R.id.switch1)).setChecked(consent);
        ((Switch) screen.findViewById(R.id.switch2)).setChecked(consent);
        click(screen, R.id.btningresar);
        return screen;
    }

    @Test
    public void registeredAccountGetsIn() throws Exception {
        registrar("ana@consultorio.example", "clave123");
        Ingresar screen = form("ana@consultorio.example", "clave123", true);
        waitFor("login", screen::isFinishing);
        assertTrue(PrefsHelper.getBoolean(ctx, "ingreso", false));
        assertEquals("ana@consultorio.example", PrefsHelper.getString(ctx, "uemail", ""));
        // The eid preference defaults to "0" here, so any other value shows the login stored the
        // account's id.
        assertFalse(PrefsHelper.getString(ctx, "eid", "0").equals("0"));
        assertEquals(2, shadowOf(screen).getResultCode());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndTheFormAgain() throws Exception {
        registrar("ana@consultorio.example", "clave123");
        Ingresar screen = form("ana@consultorio.example", "otra", true);
        // The server's refusal arrives asynchronously, so the test waits for the toast before
        // comparing its text.
        waitFor("server message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("E-mail o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(screen, R.id.panelcontenido));
        assertFalse(screen.isFinishing());
        assertFalse(PrefsHelper.getBoolean(ctx, "ingreso", false));
    }

    @Test
    public void emptyEmailOrMissingConsentIsRefusedByTheScreen() {
        // An empty e-mail is refused on the screen itself, so the toast is there right after the
        // click.
        Ingresar screen = form("", "clave123", true);
        assertEquals("Complete email y password", ShadowToast.getTextOfLatestToast());
        // The consent check runs on a second, new screen. The assertion after it still refers to
        // the first screen.
        form("ana@consultorio.example", "clave123", false);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Debe leer aceptar la política"));
        assertFalse(screen.isFinishing());
    }
}
