/*
 * Each test starts a fresh in-process backend on a free port and points the app at it through the
 * evnoro.server system property, then stops it afterwards. serverFails and offline replace that
 * with failure. Data is built by posting the same forms the screens send, and ingresar then alta
 * must run first because later posts use eid and agendaId. Screens start through Robolectric
 * controllers; settle and waitFor sleep in real time and then idle the main looper, because
 * replies arrive from real HTTP threads. The list helpers read rows straight from the adapters.
 */
package com.evnoro.evnoro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import backend.BackendServer;
import backend.Store;

/**
 * Shared set-up of the tests: the backend replacement in-process (evnoro.server points the app at
 * it), form POSTs as the app sends them, an account logged in as Ingresar stores it, data posted
 * as the app's screens save it, and helpers to drive the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Indexed with 0 = Monday, matching getDayOfWeek().getValue() - 1 in label.
     */
    protected static final String[] DIAS = {"Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado", "Domingo"};

    protected final Context ctx = RuntimeEnvironment.getApplication();
    protected BackendServer server;
    protected String eid;
    /** The first agenda, once {@link #alta} set the account up. */
    protected int agendaId;
    /** MainActivity once {@link #section} opened it. */
    protected ActivityController<MainActivity> main;

    @Before
    public void startBackend() {
        // Port 0 asks for any free port; url() then gives the address the app must use.
        server = BackendServer.start(0);
        System.setProperty("evnoro.server", server.url());
    }

    @After
    public void stopBackend() {
        // Cleared so the property does not outlive the test that set it.
        System.clearProperty("evnoro.server");
        server.stop();
        // failing exists only when serverFails ran; stop(0) closes it without waiting for open
        // exchanges.
        if (failing != null) failing.stop(0);
    }

    private com.sun.net.httpserver.HttpServer failing;

    /** From now on every request fails as a server error does: HTTP 500, which Volley reports with no message. */
    protected void serverFails() throws Exception {
        // Binds the loopback address on a free port; a backlog of 0 uses the system default.
        failing = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", x -> {
            // The length 2 matches the two bytes of "{}" written next; closing the exchange ends
            // the response.
            x.sendResponseHeaders(500, 2);
            x.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            x.close();
        });
        failing.start();
        // Only the property moves to the failing server; server keeps running, and post() uses
        // server.url(), so data set-up from the test still reaches the working backend.
        System.setProperty("evnoro.server", "http://127.0.0.1:" + failing.getAddress().getPort());
    }

    /** While every request fails, the screen shows its load's failure, then its save's once text is typed into field. */
    protected void loadAndSaveFailuresShown(Class<? extends Activity> type, int field, String text, int button) throws Exception {
        serverFails();
        Activity screen = start(type);
        waitForToast("Internet Error null");

        // Reset so the load's toast cannot satisfy the save's wait.
        ShadowToast.reset();
        type(screen, field, text);
        click(screen, button);
        waitForToast("Internet Error null");
    }

    /** The device loses its network: NetworkChecker finds no connected network. */
    protected void offline() {
        // Removes every network from the shadow connectivity manager; requests sent directly by
        // post are not affected.
        shadowOf((android.net.ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
    }

    // ------------------------------------------------------------------ account and data, as the app posts them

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
        // The device id and installation id are the ones the app itself computes, so the server
        // ties the session to this device.
        JSONObject feed = post("/app/login.json.v2.php", "email", email, "password", password, "im", new DeviceInfo(ctx).deviceId,
                "iid", DeviceInfo.getInstallationId(ctx)).getJSONArray("feed").getJSONObject(0);
        PrefsHelper.setBoolean(ctx, "ingreso", true);
        PrefsHelper.setString(ctx, "eid", feed.getString("eid"));
        PrefsHelper.setString(ctx, "uid", feed.getString("uid"));
        PrefsHelper.setString(ctx, "uemail", feed.getString("email"));
        PrefsHelper.setString(ctx, "tipocuenta", feed.getString("tipo_cuenta"));
        // eid is stored in the field as well as returned, since every later post reads it.
        return eid = feed.getString("eid");
    }

    /** The account's first step as Altapaso1 saves it (rubro 1 = health, tipocuenta "0"), which creates its first agenda. */
    protected void alta(String nombre, int rubro) throws Exception {
        // Needs ingresar first for eid; the reply's tipo_cuenta replaces the one stored at login.
        JSONObject feed = post("/app/alta.paso1.php", "eid", eid, "nombre", nombre, "rubro", String.valueOf(rubro))
                .getJSONArray("feed").getJSONObject(0);
        PrefsHelper.setString(ctx, "tipocuenta", feed.getString("tipo_cuenta"));
        // The first agenda in the listing is taken as agendaId.
        agendaId = post("/app/agenda.listar.php", "eid", eid).getJSONArray("feed").getJSONObject(0).getInt("agenda_id");
    }

    /** The account as the backend keeps it (its plan and limits). */
    protected Store.Est cuenta() {
        // Looked up by the numeric eid; Integer.parseInt throws if ingresar has not set it.
        return server.store().ests.get(Integer.parseInt(eid));
    }

    /** A paid plan, set by the test itself on the in-process store: the backend replacement grants none. */
    protected void planPago() {
        Store.Est e = cuenta();
        // These fields change the store's own object, so the next request sees the plan without
        // any post.
        e.planId = 2;
        e.servicioPago = true;
        e.planNombre = "Plan profesional";
        e.planAgendas = 10;
        e.totalClientesPlan = 10000;
    }

    /** The weekly hours of the weekday of d, every 30 min, as ConfigurarHorario saves them; clientes = spinner position. */
    protected void horario(int agenda, LocalDate d, int clientes, String desde, String hasta, int habilitar) throws Exception {
        // The date itself is not sent, only its weekday as dia with 0 = Monday, so every such
        // weekday gets these hours; fechas is left empty.
        post("/app/agenda.horario.agregarv3.php", "eid", eid, "idagenda", String.valueOf(agenda),
                "dia", String.valueOf(d.getDayOfWeek().getValue() - 1), "borrar", "0", "turnoscada", "5",
                "clientesporturno", String.valueOf(clientes), "desde", desde, "hasta", hasta,
                "habilitarturnos", String.valueOf(habilitar), "mensaje", "", "fechas", "");
    }

    /** A client as unPaciente saves it, with more fields as key/value pairs; returns its id. */
    protected int paciente(String apellido, String nombre, String... more) throws Exception {
        // pid "0" saves a new client; the fixed pairs come first and the extra pairs are appended,
        // so more must hold an even number of strings.
        List<String> kv = new ArrayList<>(Arrays.asList("eid", eid, "pid", "0", "apellido", apellido, "nombre", nombre));
        kv.addAll(Arrays.asList(more));
        // The new id comes back in the first entry of "mensajes", not "feed".
        return post("/app/pacientes.guardarv6.php", kv.toArray(new String[0])).getJSONArray("mensajes").getJSONObject(0).getInt("pid");
    }

    /** A service (motivo) as the motivo dialog saves it; duracion = extra slots it takes; returns its id. */
    protected int motivo(String nombre, int duracion) throws Exception {
        post("/app/agenda.motivo.enviarv6.php", "eid", eid, "agendaid", String.valueOf(agendaId), "motivo_id", "0",
                "nombremotivo", nombre, "duracion", String.valueOf(duracion), "mostrar", "1");
        JSONArray list = post("/app/agenda.motivos.php", "eid", eid, "idagenda", String.valueOf(agendaId)).getJSONArray("motivos");
        // The new service is taken to be the last one the listing returns.
        return list.getJSONObject(list.length() - 1).getInt("motivo_id");
    }

    /** Books a client on a slot as unTurno's "Asignar turno" posts it (estado 1 confirmed, 0 to confirm); returns the turno id. */
    protected int asignar(String slot, int pid, int estado, int primeravez, int motivoId, String datos) throws Exception {
        // The slot key from slot() is sent as id, with fecha and hora left empty.
        return post("/app/turnoguardar.v6.php", "eid", eid, "id", slot, "pid", String.valueOf(pid), "estado", String.valueOf(estado),
                "primeravez", String.valueOf(primeravez), "fecha", "", "hora", "", "horaofechaactualizada", "0", "datosmultiples", "",
                "datosadicionales", datos, "etiqueta", "", "esperandopagosenia", "0", "motivo_id", String.valueOf(motivoId))
                .getJSONArray("mensajes").getJSONObject(0).getInt("idturno");
    }

    /** The rows of the day view AgendaFragment loads for the date (agenda.v7.php). */
    protected JSONArray feed(LocalDate d) throws Exception {
        // The date is sent as dd-MM-yyyy through dmy.
        return post("/app/agenda.v7.php", "eid", eid, "agenda", String.valueOf(agendaId), "fecha", dmy(d)).getJSONArray("feed");
    }

    /** The slot key the day view gives a free slot ("agenda.yyyy.MM.dd.HH.mm"). */
    protected String slot(LocalDate d, String hora) {
        // Example: agenda 7 and "09:30" give "7.", then the date as yyyy.MM.dd, then ".09.30".
        return agendaId + "." + d.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + "." + hora.replace(":", ".");
    }

    protected static String dmy(LocalDate d) {
        return d.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /** "Lunes 05-03-2025", as the date label and the turno rows show a day. */
    protected static String label(LocalDate d) {
        // The index is getValue() - 1, so Monday maps to DIAS[0].
        return DIAS[d.getDayOfWeek().getValue() - 1] + " " + dmy(d);
    }

    // ------------------------------------------------------------------ screens

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(ctx, type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    protected <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The theme is set before setup creates the views, because layouts inflate with the
        // activity's theme.
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        // setup takes the activity through create, start and resume and makes it visible; settle
        // then lets the first network replies land.
        controller.setup();
        settle();
        return controller;
    }

    /**
     * Opens MainActivity, logged in (once per test), and taps the section button navId of its bar;
     * the fragment that the section shows. The activity is left in {@link #main}.
     */
    protected <F extends Fragment> F section(int navId, Class<F> type) {
        if (main == null) {
            // Built once per test and kept in main, so later calls only tap another section.
            main = Robolectric.buildActivity(MainActivity.class).setup();
            settle();
        }
        main.get().findViewById(navId).performClick();
        settle();
        // Drains every Intent already started, so the next getNextStartedActivity call sees only
        // what the test itself triggers.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // screens the home section opened on its own are not this test's
        }
        // The fragment currently in main_container; the cast throws if a different fragment is
        // shown there.
        return type.cast(main.get().getSupportFragmentManager().findFragmentById(R.id.main_container));
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Switch and EditText are TextViews, so tests read switch labels and typed fields with this
     * too.
     */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Answers the question dialog shown last with its positive ("SI") button. */
    protected void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Handles both AppCompat and framework alert dialogs; any other kind of dialog makes the
        // cast throw.
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        settle();
    }

    /** Turns the date picker of the calendar dialog to d, as a user does. */
    protected static void setDate(Dialog calendar, LocalDate d) {
        // DatePicker months count from 0, hence the minus one.
        find(calendar.getWindow().getDecorView(), DatePicker.class).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
    }

    /** Turns the calendar dialog to d and taps its button that adds the day to the picked ones. */
    protected static void pick(Dialog calendar, LocalDate d) {
        setDate(calendar, d);
        // The first Button found in the dialog's tree is taken as the button that adds the day.
        find(calendar.getWindow().getDecorView(), Button.class).performClick();
    }

    /** The first view of the type in the tree. */
    protected static <V extends View> V find(View root, Class<V> type) {
        // A depth-first search that checks the root first, so the first match in tree order wins;
        // null when none matches.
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

    /** Lets the network and the main looper run until the condition holds (at most 10 s). */
    protected void waitFor(String what, BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        // 200 rounds of 50 ms make about 10 s; the condition is checked once before any wait, so
        // one that already holds returns at once.
        for (int i = 0; i < 200 && !met; i++) {
            settle(50);
            met = condition.getAsBoolean();
        }
        assertTrue("waiting for " + what, met);
    }

    protected void waitForToast(String text) {
        // Only the latest toast is compared, so an earlier matching toast followed by another one
        // does not count.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void settle() {
        // A fixed wait of about 300 ms in six steps, for places where no condition is awaited.
        for (int i = 0; i < 6; i++) settle(50);
    }

    protected void settle(long ms) {
        try {
            // The real sleep gives the HTTP threads time to answer; idle then runs every
            // main-looper task posted so far, including reply callbacks.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ lists

    /** The row view a list shows at position. */
    protected static View row(ListView list, int position) {
        // A fresh row view is built each time, with no view to reuse, so it reflects the adapter's
        // current data rather than what is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** The text the row at position shows in its view with the given id. */
    protected static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The rows of the list as shown: each row's views with the given ids, joined by " | ". */
    protected static List<String> rows(ListView list, int... ids) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder s = new StringBuilder();
            // Example: ids whose texts are "09:00hs" and "Disponible" give "09:00hs | Disponible".
            for (int id : ids) s.append(s.length() > 0 ? " | " : "").append(rowText(list, i, id));
            out.add(s.toString());
        }
        return out;
    }

    /** Taps row position of the list as a user would. */
    protected static void tapRow(ListView list, int position) {
        // The list is measured and laid out at a fixed size first, so the click is performed on a
        // laid-out list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The view passed is a fresh row from row(), together with the adapter's id for that
        // position.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    // ------------------------------------------------------------------ backend

    /** A form POST to the backend, as the app's ParsedJsonRequest sends it; the JSON reply. */
    protected JSONObject post(String path, String... kv) throws Exception {
        // The reply must be a JSON object; any other text makes the JSONObject constructor throw.
        return new JSONObject(send("POST", path, kv));
    }

    /** A request to the backend (a form POST, or a GET like a WebView page); the reply's text. */
    protected String send(String method, String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // Pairs are read two at a time, so kv must hold an even number of strings; values are
        // URL-encoded as UTF-8 and keys are not.
        for (int i = 0; i < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        boolean get = method.equals("GET");
        // For GET the pairs go into the query, starting with & when the path already has a ?; a
        // POST sends them as the body instead.
        String query = !get || body.length() == 0 ? "" : (path.contains("?") ? "&" : "?") + body;
        // The URL is always built from the working server, never from the evnoro.server property.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path + query).openConnection();
        c.setRequestMethod(method);
        if (!get) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // try-with-resources closes the stream, which ends the body before the reply is read.
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws for an error status, so a backend error fails the test here.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
