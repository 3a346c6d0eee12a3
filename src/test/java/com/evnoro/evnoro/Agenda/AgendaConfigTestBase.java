package com.evnoro.evnoro.Agenda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.types.PrefsHelper;
import backend.BackendServer;

/**
 * Shared set-up of the agenda configuration tests: the backend replacement in-process, an account
 * with one agenda logged in as Ingresar stores it, and the helpers to drive the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AgendaConfigTestBase {

    protected BackendServer server;
    protected String eid;
    protected int agendaId;

    @Before
    public void setUpAccount() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("evnoro.server", server.url());
        post("/app/registro.php", "email", "config@prueba.example", "password", "clave1");
        JSONObject login = post("/app/login.json.v2.php", "email", "config@prueba.example", "password", "clave1",
                "im", "test-im", "iid", "test-iid").getJSONArray("feed").getJSONObject(0);
        eid = login.getString("eid");
        post("/app/alta.paso1.php", "eid", eid, "nombre", "Estudio Norte", "rubro", "2");
        agendaId = post("/app/agenda.listar.php", "eid", eid).getJSONArray("feed").getJSONObject(0).getInt("agenda_id");
        Context ctx = RuntimeEnvironment.getApplication();
        PrefsHelper.setBoolean(ctx, "ingreso", true);
        PrefsHelper.setString(ctx, "eid", eid);
        PrefsHelper.setString(ctx, "uid", login.getString("uid"));
        PrefsHelper.setString(ctx, "tipocuenta", "1");
    }

    @After
    public void stopBackend() {
        System.clearProperty("evnoro.server");
        server.stop();
    }

    /** The Intent AgendaFragment's menu builds for a screen of the agenda (extra AGENDA, FECHA when given). */
    protected Intent menuIntent(Class<?> screen, String fecha) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("AGENDA", agendaId);
        if (fecha != null) intent.putExtra("FECHA", fecha);
        return intent;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the screen that the activity started last, with its Intent. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("next screen " + type.getSimpleName() + " was " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return start(type, intent);
    }

    /** Lets the network and the main looper run until the condition holds (at most 10 s). */
    protected void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) settle(50);
        assertTrue("waiting for " + what, condition.getAsBoolean());
    }

    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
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

    protected static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps row position of the list as a user would. */
    protected static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** The rows of the list as shown: each row's views with the given ids, joined by " | ". */
    protected static List<String> rows(ListView list, int... ids) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder s = new StringBuilder();
            for (int id : ids) s.append(s.length() > 0 ? " | " : "").append(((TextView) row.findViewById(id)).getText());
            out.add(s.toString());
        }
        return out;
    }

    /** Selects the spinner entry with the label, as a user picks it. */
    protected static void select(Activity a, int id, String label) {
        android.widget.Spinner spinner = a.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    protected static String selected(Activity a, int id) {
        return ((android.widget.Spinner) a.findViewById(id)).getSelectedItem().toString();
    }

    /** Opens the agenda settings as AgendaFragment's menu does and waits for them. */
    protected AgendaConfigurar openSettings() {
        AgendaConfigurar screen = start(AgendaConfigurar.class, menuIntent(AgendaConfigurar.class, null));
        waitFor("the settings", () -> shown(screen, com.evnoro.evnoro.R.id.panelcontenido)
                && text(screen, com.evnoro.evnoro.R.id.nombreagenda).length() > 0);
        return screen;
    }

    /** Answers the question dialog shown last with its positive ("SI") button. */
    protected void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        settle();
    }

    /** The times of the day view AgendaFragment loads for the date (agenda.v7.php); empty without schedule. */
    protected List<String> agendaTimes(LocalDate d) throws Exception {
        JSONArray feed = post("/app/agenda.v7.php", "eid", eid, "agenda", String.valueOf(agendaId),
                "fecha", dmy(d)).getJSONArray("feed");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < feed.length(); i++) {
            String hora = feed.getJSONObject(i).getString("hora");
            if (!feed.getJSONObject(i).getString("turno_id").equals("0") && !out.contains(hora)) out.add(hora);
        }
        return out;
    }

    /** The first view of the type in the tree. */
    protected static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                V v = find(g.getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** A weekday schedule as ConfigurarHorario saves it (dia 0 = Monday, turnoscada position 5 = 30 min). */
    protected void horario(int dia, String desde, String hasta) throws Exception {
        post("/app/agenda.horario.agregarv3.php", "eid", eid, "idagenda", String.valueOf(agendaId), "dia", String.valueOf(dia),
                "borrar", "0", "turnoscada", "5", "clientesporturno", "0", "desde", desde, "hasta", hasta,
                "habilitarturnos", "0", "mensaje", "", "fechas", "");
    }

    protected static String dmy(LocalDate d) {
        return d.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /** The next date (from tomorrow) falling on the weekday (0 = Monday). */
    protected static LocalDate nextWeekday(int dia) {
        LocalDate d = LocalDate.now().plusDays(1);
        while (d.getDayOfWeek().getValue() - 1 != dia) d = d.plusDays(1);
        return d;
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
