/*
 * Runs the Google sign-in path on the two screens that offer it. pickGoogleAccount switches on
 * both consents, presses the sign-in button and answers the picker Intent with a built
 * GoogleSignInAccount. signInWithGoogle then waits for the screen to finish and checks the stored
 * session. The failure test answers the picker twice while the server fails, clearing toasts
 * between the two screens.
 */
package com.evnoro.evnoro.Cuenta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Switch;

import com.evnoro.evnoro.AppTestBase;
import com.evnoro.evnoro.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;

import app.account.types.PrefsHelper;

/** Log in with Google from Ingresar and from RegistroCuenta, up to the stored session. */
public class GoogleLoginTest extends AppTestBase {

    /** Signs in with Google and checks the session it leaves. */
    private void signInWithGoogle(Activity screen, String email) {
        // The session flag and stored e-mail are written by the screen after the server accepts
        // the token. Result code 2 is the same code a password login returns.
        pickGoogleAccount(screen, email);
        waitFor("Google login", screen::isFinishing);
        assertTrue(PrefsHelper.getBoolean(ctx, "ingreso", false));
        assertEquals(email, PrefsHelper.getString(ctx, "uemail", ""));
        assertEquals(2, shadowOf(screen).getResultCode());
    }

    /** Taps the Google button with both consents and answers the Play services picker with the account. */
    private void pickGoogleAccount(Activity screen, String email) {
        ((Switch) screen.findViewById(R.id.switch1)).setChecked(true);
        ((Switch) screen.findViewById(R.id.switch2)).setChecked(true);
        // SignInButton hands the click of its inner button to the listener
        ((ViewGroup) screen.findViewById(R.id.ingresarcongoogle)).getChildAt(0).performClick();
        // The sign-in button starts the picker for a result, which is answered by hand below.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertNotNull(picker);
        // the id token is a JWT whose payload has the e-mail claim
        String idToken = "e30." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(("{\"email\":\"" + email + "\"}").getBytes(StandardCharsets.UTF_8)) + ".firma";
        // The expiry is in epoch seconds: the current milliseconds divided by 1000, plus 3600, so
        // the account is valid for one hour.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", idToken, email, "Ana", "Ana", "Gómez",
                null, System.currentTimeMillis() / 1000 + 3600, "ana", new HashSet<Scope>());
        // Returning RESULT_OK with the account attached completes the picker as a successful
        // choice.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }

    @Test
    public void ingresarWithGoogle() {
        signInWithGoogle(start(Ingresar.class), "ana@gmail.example");
    }

    @Test
    public void registroCuentaWithGoogle() {
        signInWithGoogle(start(RegistroCuenta.class), "beto@gmail.example");
    }

    @Test
    public void aFailedGoogleLoginRequestIsShown() throws Exception {
        serverFails();
        pickGoogleAccount(start(RegistroCuenta.class), "beto@gmail.example");
        waitForToast("Internet Error null");
        // The toast is cleared so that the second wait can only be met by the Ingresar screen's
        // own error.
        ShadowToast.reset();
        pickGoogleAccount(start(Ingresar.class), "ana@gmail.example");
        waitForToast("Internet Error null");
    }
}
