/*
 * Follows a fresh install from the main screen to the agenda. MainActivity opens the login hub for
 * a result, the hub opens Ingresar for a result, and each result is passed back by hand with
 * receiveResult. The chain finishes with the main screen placing AgendaFragment in its container.
 * The account exists on the server through registrar before anything starts.
 */
package com.evnoro.evnoro.Cuenta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import com.evnoro.evnoro.AppTestBase;
import com.evnoro.evnoro.MainActivity;
import com.evnoro.evnoro.R;

import org.junit.Test;

import app.agenda.AgendaFragment;

/** A new install opens the login hub; after logging in the main screen shows the agenda. */
public class AppStartTest extends AppTestBase {

    @Test
    public void newInstallLogsInThroughTheHubAndSeesTheAgenda() throws Exception {
        registrar("ana@consultorio.example", "clave123");
        MainActivity main = start(MainActivity.class);
        // The hub is opened for a result, so its answer can later be fed back to main.
        Intent hubIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CuentaLogin.class.getName(), hubIntent.getComponent().getClassName());

        CuentaLogin hub = start(CuentaLogin.class, hubIntent);
        // The hub ignores back, so a user cannot leave it without logging in.
        hub.onBackPressed();
        assertFalse(hub.isFinishing());
        click(hub, R.id.btningreso);
        Intent ingresarIntent = shadowOf(hub).getNextStartedActivityForResult().intent;
        Ingresar ingresar = start(Ingresar.class, ingresarIntent);
        type(ingresar, R.id.usuario, "ana@consultorio.example");
        type(ingresar, R.id.password, "clave123");
        ((Switch) ingresar.findViewById(R.id.switch1)).setChecked(true);
        ((Switch) ingresar.findViewById(R.id.switch2)).setChecked(true);
        // The login only goes through with both consent switches on. The test waits for the screen
        // to finish because the request is asynchronous.
        click(ingresar, R.id.btningresar);
        waitFor("login", ingresar::isFinishing);

        // Each screen's result code is passed one level up. The hub finishes on Ingresar's code,
        // and main then shows the agenda once settle has run.
        shadowOf(hub).receiveResult(ingresarIntent, shadowOf(ingresar).getResultCode(), null);
        assertTrue(hub.isFinishing());
        shadowOf(main).receiveResult(hubIntent, shadowOf(hub).getResultCode(), null);
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AgendaFragment);
    }
}
