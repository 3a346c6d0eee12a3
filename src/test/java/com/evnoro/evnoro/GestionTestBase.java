package com.evnoro.evnoro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

import app.account.types.PrefsHelper;
import backend.BackendServer;

/**
 * Shared set-up of the cash, invoice, staff, subscription, notification and scanner tests: the
 * backend replacement in-process and a professional account (rubro 1) with one agenda, logged in
 * as Ingresar stores it. Data of other areas' screens is posted to the backend as the app sends it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GestionTestBase {

    protected BackendServer server;
    protected String eid;
    protected String uid;
    protected int agendaId;
    protected MainActivity main;

    @Before
    public void setUpAccount() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("evnoro.server", server.url());
        post("/app/registro.php", "email", "admin@negocio.example", "password", "clave1");
        JSONObject login = post("/app/login.json.v2.php", "email", "admin@negocio.example", "password", "clave1",
                "im", "test-im", "iid", "test-iid").getJSONArray("feed").getJSONObject(0);
        eid = login.getString("eid");
        uid = login.getString("uid");
        post("/app/alta.paso1.php", "eid", eid, "nombre", "Consultorio Centro", "rubro", "1");
        agendaId = post("/app/agenda.listar.php", "eid", eid).getJSONArray("feed").getJSONObject(0).getInt("agenda_id");
        Context ctx = RuntimeEnvironment.getApplication();
        PrefsHelper.setBoolean(ctx, "ingreso", true);
        PrefsHelper.setString(ctx, "eid", eid);
        PrefsHelper.setString(ctx, "uid", uid);
        PrefsHelper.setString(ctx, "uemail", "admin@negocio.example");
        PrefsHelper.setString(ctx, "tipocuenta", "0");
    }

    @After
    public void stopBackend() {
        System.clearProperty("evnoro.server");
        server.stop();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    /**
     * Opens MainActivity, logged in (once per test), and taps the section button navId of its bar;
     * the fragment that the section shows. The activity is left in {@link #main}.
     */
    protected <F extends Fragment> F section(int navId, Class<F> type) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
            settle();
        }
        main.findViewById(navId).performClick();
        settle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the home section opened on its own are not this test's
        }
        return type.cast(main.getSupportFragmentManager().findFragmentById(R.id.main_container));
    }

    /** Lets the network and the main looper run until the condition holds (at most 10 s). */
    protected void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) settle(50);
        assertTrue("waiting for " + what, condition.getAsBoolean());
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

    /** Taps row position of the list as a user would. */
    protected static void tapRow(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** The text the row at position shows in its view with the given id. */
    protected static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A form POST to the backend, as the app's ParsedJsonRequest sends it; the JSON reply. */
    protected JSONObject post(String path, String... kv) throws Exception {
        return new JSONObject(send("POST", path, kv));
    }

    /** A request to the backend (a form POST, or a GET like a WebView form); the reply's text. */
    protected String send(String method, String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        boolean get = method.equals("GET");
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path + (get ? "?" + body : "")).openConnection();
        c.setRequestMethod(method);
        if (!get) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
