/*
 * Covers account registration on RegistroCuenta. form types the same e-mail into both e-mail
 * fields, takes the two passwords separately, switches on both consents and sends. After a send,
 * the test asks the login endpoint directly whether the account now exists. res 1 means it does
 * and res 0 means it does not.
 */
package com.evnoro.evnoro.Cuenta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Switch;

import com.evnoro.evnoro.AppTestBase;
import com.evnoro.evnoro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Register an account with e-mail and password. */
public class RegistroCuentaTest extends AppTestBase {

    private RegistroCuenta form(String email, String password, String password2) {
        RegistroCuenta screen = start(RegistroCuenta.class);
        type(screen, R.id.usuario, email);
        // Both e-mail fields get the same value, so only the password pair can mismatch.
        type(screen, R.id.usuario2, email);
        type(screen, R.id.password, password);
        type(screen, R.id.password2, password2);
        ((Switch) screen.findViewById(R.id.switch1)).setChecked(true);
        ((Switch) screen.findViewById(R.id.switch2)).setChecked(true);
        click(screen, R.id.btnenviar);
        return screen;
    }

    @Test
    public void registersAndTheAccountCanLogIn() throws Exception {
        RegistroCuenta screen = form("nuevo@negocio.example", "clave1", "clave1");
        waitFor("server message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Cuenta creada, ingrese con su e-mail y contraseña", ShadowToast.getTextOfLatestToast());
        // A successful registration clears the form.
        assertEquals("", ((android.widget.EditText) screen.findViewById(R.id.usuario)).getText().toString());
        // A direct login with the new credentials returning res 1 proves the server created the
        // account.
        assertEquals(1, post("/app/login.json.v2.php", "email", "nuevo@negocio.example", "password", "clave1")
                .getJSONArray("feed").getJSONObject(0).getInt("res"));
    }

    @Test
    public void mismatchedSecondPasswordIsRefused() throws Exception {
        form("nuevo@negocio.example", "clave1", "clave2");
        assertEquals("Reingresó mal el password", ShadowToast.getTextOfLatestToast());
        // The mismatch is caught on the screen, so the same login returns res 0 and no account
        // exists.
        assertEquals(0, post("/app/login.json.v2.php", "email", "nuevo@negocio.example", "password", "clave1")
                .getJSONArray("feed").getJSONObject(0).getInt("res"));
    }

    @Test
    public void shortPasswordIsRefused() {
        // "abc" is 3 characters, one below the minimum of 4, so the screen refuses without
        // sending.
        RegistroCuenta screen = form("nuevo@negocio.example", "abc", "abc");
        assertEquals("El password debe tener al menos 4 caracteres", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aFailedRegistrationIsShown() throws Exception {
        // The failure is set before the screen starts, and the screen shows the error text as a
        // toast.
        serverFails();
        form("nuevo@negocio.example", "clave1", "clave1");
        waitForToast("Internet Error null");
    }
}
