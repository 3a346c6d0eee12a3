package com.evnoro.evnoro.Cuenta;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evnoro.evnoro.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import backend.BackendServer;

/**
 * Shared set-up of the account tests: the backend replacement in-process (evnoro.server points the
 * app at it), plain form POSTs as the app sends them, and helpers to drive a screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {

    protected BackendServer server;
    protected final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("evnoro.server", server.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty("evnoro.server");
        server.stop();
    }

    /** Registers an account as RegistroCuenta posts it. */
    protected void registrar(String email, String password) throws Exception {
        post("/app/registro.php", "email", email, "password", password);
    }

    /**
     * Registers and logs this device in as Ingresar does (same im/iid, so the server knows the
     * device session) and stores the session as Ingresar stores it; returns the eid.
     */
    protected String ingresar(String email, String password) throws Exception {
        registrar(email, password);
        DeviceInfo info = new DeviceInfo(ctx);
        JSONObject feed = post("/app/login.json.v2.php", "email", email, "password", password, "im", info.deviceId,
                "iid", DeviceInfo.getInstallationId(ctx)).getJSONArray("feed").getJSONObject(0);
        PrefsHelper.setBoolean(ctx, "ingreso", true);
        PrefsHelper.setString(ctx, "eid", feed.getString("eid"));
        PrefsHelper.setString(ctx, "uid", feed.getString("uid"));
        PrefsHelper.setString(ctx, "uemail", feed.getString("email"));
        PrefsHelper.setString(ctx, "tipocuenta", feed.getString("tipo_cuenta"));
        return feed.getString("eid");
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(ctx, type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Lets the network and the main looper run until the condition holds (at most 10 s). */
    protected void waitFor(String what, BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            settle(50);
            met = condition.getAsBoolean();
        }
        assertTrue("waiting for " + what, met);
    }

    protected void settle() {
        for (int i = 0; i < 6; i++) settle(50);
    }

    private void settle(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A form POST to the backend, as the app's ParsedJsonRequest sends it; the JSON reply. */
    protected JSONObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
