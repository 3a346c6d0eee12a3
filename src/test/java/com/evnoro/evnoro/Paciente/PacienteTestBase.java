package com.evnoro.evnoro.Paciente;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnoro.evnoro.MainActivity;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.types.PrefsHelper;
import app.patients.list.PatientListFragment;
import backend.BackendServer;
import backend.Store;

/**
 * Shared set-up of the patient (cliente) tests: the backend replacement in-process and a health
 * account (tipocuenta "0": patients, insurance, attachments) logged in as Ingresar stores it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PacienteTestBase {

    protected BackendServer server;
    protected String eid;
    /** MainActivity once {@link #pacientes()} opened its patients section. */
    protected ActivityController<MainActivity> main;

    @Before
    public void setUpAccount() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("evnoro.server", server.url());
        post("/app/registro.php", "email", "pacientes@prueba.example", "password", "clave1");
        JSONObject login = post("/app/login.json.v2.php", "email", "pacientes@prueba.example", "password", "clave1",
                "im", "test-im", "iid", "test-iid").getJSONArray("feed").getJSONObject(0);
        eid = login.getString("eid");
        post("/app/alta.paso1.php", "eid", eid, "nombre", "Consultorio Norte", "rubro", "1");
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

    /** The account as the backend keeps it (its plan's client limit). */
    protected Store.Est cuenta() {
        return server.store().ests.get(Integer.parseInt(eid));
    }

    /** A patient as unPaciente saves it, with more fields as key/value pairs; returns its id. */
    protected int paciente(String apellido, String nombre, String... more) throws Exception {
        List<String> kv = new ArrayList<>(Arrays.asList("eid", eid, "pid", "0", "apellido", apellido, "nombre", nombre));
        kv.addAll(Arrays.asList(more));
        return post("/app/pacientes.guardarv6.php", kv.toArray(new String[0])).getJSONArray("mensajes").getJSONObject(0).getInt("pid");
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    protected <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        controller.setup();
        settle();
        return controller;
    }

    /** Starts MainActivity, opens its patients section and waits for the first page of the list. */
    protected PatientListFragment pacientes() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        main.get().findViewById(R.id.nav_pacientes).performClick();
        settle();
        PatientListFragment lista = (PatientListFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.main_container);
        waitFor("the patient list", () -> lista.countText.getText().length() > 0
                || lista.messagePanel.getVisibility() == View.VISIBLE && lista.messageText.getText().length() > 0);
        return lista;
    }

    /** The next screen the activity started of the given type (skips others, like the agenda's first steps). */
    protected static Intent siguiente(Activity activity, Class<?> type) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return next;
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** Names (as the rows show them) of the patient list. */
    protected static String nombres(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s.append(((TextView) row(list, i).findViewById(R.id.nombre)).getText()).append('|');
        }
        return s.toString();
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

    /** Row position of the list as the user sees it (the adapter's view). */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps row position of the list as a user would. */
    protected static void tapRow(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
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
