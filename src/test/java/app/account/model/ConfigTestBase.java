package app.account.model;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.evnoro.evnoro.MainActivity;
import com.evnoro.evnoro.R;

import app.account.types.PrefsHelper;
import backend.BackendServer;

/**
 * Shared set-up of the settings-hub tests: the backend replacement in-process and an account set
 * up (step 1 done) and logged in as Ingresar stores it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ConfigTestBase {

    protected BackendServer server;
    protected String eid;
    protected AppCompatActivity host;

    @Before
    public void setUpAccount() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("evnoro.server", server.url());
        post("/app/registro.php", "email", "config@prueba.example", "password", "clave1");
        JSONObject login = post("/app/login.json.v2.php", "email", "config@prueba.example", "password", "clave1",
                "im", "test-im", "iid", "test-iid").getJSONArray("feed").getJSONObject(0);
        eid = login.getString("eid");
        post("/app/alta.paso1.php", "eid", eid, "nombre", "Consultorio Centro", "rubro", "1");
        Context ctx = RuntimeEnvironment.getApplication();
        PrefsHelper.setBoolean(ctx, "ingreso", true);
        PrefsHelper.setString(ctx, "eid", eid);
        PrefsHelper.setString(ctx, "uid", login.getString("uid"));
        PrefsHelper.setString(ctx, "tipocuenta", "0");
    }

    @After
    public void stopBackend() {
        System.clearProperty("evnoro.server");
        server.stop();
    }

    /** The app started and its settings section ("Config") chosen, once the menu has loaded. */
    protected ConfigFragment openConfig() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        host.findViewById(R.id.nav_config).performClick();
        settle();
        ConfigFragment config = (ConfigFragment) host.getSupportFragmentManager().findFragmentById(R.id.main_container);
        waitFor("the settings menu", () -> config.menuPanel.getVisibility() == View.VISIBLE && !config.menuItems.isEmpty());
        while (shadowOf(host).getNextStartedActivity() != null) {
            // screens the agenda section opened at the start
        }
        return config;
    }

    /** Taps the menu row with that title; the Intent it starts. */
    protected Intent tap(ConfigFragment config, String title) {
        ListView list = config.getListView();
        for (int i = 0; i < config.menuItems.size(); i++) {
            if (config.menuItems.get(i).title.equals(title)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return shadowOf(host).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** The screen (class name) or, for a browser link, the address an Intent opens. */
    protected static String screen(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A form POST to the backend, as the app's ParsedJsonRequest (or a WebView form) sends it. */
    protected JSONObject post(String path, String... kv) throws Exception {
        return new JSONObject(send(path, kv));
    }

    protected String send(String path, String... kv) throws Exception {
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
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** What a WebView does with a page address of the app: a GET of its path on the backend. */
    protected String get(String pageUrl) throws Exception {
        URL u = new URL(pageUrl);
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + u.getFile()).openConnection();
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
