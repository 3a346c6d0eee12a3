/*
 * Exercises the push service by creating it through Robolectric and calling its callbacks
 * directly, after logging in with ingresar so the account has an eid. Token delivery is confirmed
 * through the test server's store and its verification endpoint. Incoming messages carry a type
 * prefix in the notification body, such as MSG| or DESU|. The tests then read the shown
 * notification, its PendingIntent or the saved preferences.
 */
package com.evnoro.evnoro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evnoro.evnoro.AppTestBase;
import com.evnoro.evnoro.MainActivity;
import com.evnoro.evnoro.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.agenda.ConfirmarFragment;

/** Push token registration, a MSG notification that opens its section, DESU logs out. */
public class MyFirebaseMessagingServiceTest extends AppTestBase {

    /**
     * The gcm.n.e flag makes RemoteMessage treat the bundle as a notification message, so its
     * notification body is the given text.
     */
    private static RemoteMessage notification(String body) {
        Bundle b = new Bundle();
        b.putString("gcm.n.e", "1");
        b.putString("gcm.notification.body", body);
        return new RemoteMessage(b);
    }

    @Test
    public void newTokenIsRegisteredWithTheServer() throws Exception {
        ingresar("sol@estetica.example", "clave1");
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-123");
        // Registration happens after onNewToken returns, so the store is polled until the token
        // shows up.
        waitFor("token registered", () -> server.store().pushTokens.containsValue("token-123"));
        DeviceInfo info = new DeviceInfo(ctx);
        // The server answers "Notificaciones verificadas" only when it matches this device id and
        // installation id to a stored token.
        assertEquals("Notificaciones verificadas", post("/app/verificarpush.php", "im", info.deviceId,
                "iid", DeviceInfo.getInstallationId(ctx)).getJSONArray("feed").getJSONObject(0).getString("msg"));
    }

    @Test
    public void messageNotificationOpensTheTurnosToConfirm() throws Exception {
        ingresar("sol@estetica.example", "clave1");
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(notification("MSG|Tiene 2 turnos a confirmar"));
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        // The "MSG|" prefix is stripped: "MSG|Tiene 2 turnos a confirmar" shows as "Tiene 2 turnos
        // a confirmar".
        assertEquals("Tiene 2 turnos a confirmar", shadowOf(shown).getContentText().toString());
        // The shadow keeps the intent wrapped in the PendingIntent, so its target and extras can
        // be checked without sending it.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("aconfirmar", open.getStringExtra("seccion"));

        // Starting MainActivity with that intent must land on the confirmations fragment, not just
        // carry the extra.
        MainActivity main = start(MainActivity.class, open);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ConfirmarFragment);
    }

    @Test
    public void desuLogsOut() throws Exception {
        ingresar("sol@estetica.example", "clave1");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(notification("DESU|"));
        // The default true means false can only come from the logout writing "ingreso".
        assertFalse(PrefsHelper.getBoolean(ctx, "ingreso", true));
        // After logout the stored eid is "0", not removed.
        assertEquals("0", PrefsHelper.getString(ctx, "eid", ""));
    }
}
