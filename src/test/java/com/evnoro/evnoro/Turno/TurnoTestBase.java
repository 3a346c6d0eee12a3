package com.evnoro.evnoro.Turno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import app.account.types.PrefsHelper;
import backend.BackendServer;

/**
 * Shared set-up of the turno tests: the backend replacement in-process, an account logged in as
 * Ingresar stores it, an agenda with a morning schedule (09:00-12:00 every 30 minutes) on the
 * weekday of {@link #dia}, all posted to the backend as the app's own screens send them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TurnoTestBase {

    protected BackendServer server;
    protected String eid;
    protected int agendaId;
    /** A day with a schedule: a week from today, so it is in the future and bookable. */
    protected final LocalDate dia = LocalDate.now().plusDays(7);

    @Before
    public void setUpAccount() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("evnoro.server", server.url());
        post("/app/registro.php", "email", "turnos@prueba.example", "password", "clave1");
        JSONObject login = post("/app/login.json.v2.php", "email", "turnos@prueba.example", "password", "clave1",
                "im", "test-im", "iid", "test-iid").getJSONArray("feed").getJSONObject(0);
        eid = login.getString("eid");
        post("/app/alta.paso1.php", "eid", eid, "nombre", "Consultorio Centro", "rubro", "2");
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

    /** The schedule as ConfigurarHorario saves it; clientes is the spinner position (0 = one client). */
    protected void horario(int clientes) throws Exception {
        post("/app/agenda.horario.agregarv3.php", "eid", eid, "idagenda", String.valueOf(agendaId),
                "dia", String.valueOf(dia.getDayOfWeek().getValue() - 1), "borrar", "0", "turnoscada", "5",
                "clientesporturno", String.valueOf(clientes), "desde", "09:00 hs", "hasta", "12:00 hs",
                "habilitarturnos", "1", "mensaje", "", "fechas", "");
    }

    /** A patient as unPaciente saves it; returns its id. */
    protected int paciente(String apellido, String nombre, String whatsapp) throws Exception {
        return post("/app/pacientes.guardarv6.php", "eid", eid, "pid", "0", "apellido", apellido, "nombre", nombre,
                "whatsapp", whatsapp).getJSONArray("mensajes").getJSONObject(0).getInt("pid");
    }

    /** A service (motivo) as the agenda's motivo screen saves it; duracion = extra slots it takes. */
    protected void motivo(String nombre, int duracion) throws Exception {
        post("/app/agenda.motivo.enviarv6.php", "eid", eid, "agendaid", String.valueOf(agendaId), "motivo_id", "0",
                "nombremotivo", nombre, "duracion", String.valueOf(duracion), "mostrar", "1");
    }

    /** The row of the day view (as AgendaFragment loads it) at the given time on the given day. */
    protected JSONObject fila(LocalDate d, String hora) throws Exception {
        JSONArray feed = post("/app/agenda.v7.php", "eid", eid, "agenda", String.valueOf(agendaId),
                "fecha", d.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))).getJSONArray("feed");
        for (int i = 0; i < feed.length(); i++) {
            if (feed.getJSONObject(i).getString("hora").equals(hora)) return feed.getJSONObject(i);
        }
        throw new AssertionError("no row at " + hora + " in " + feed);
    }

    /** The Intent AgendaFragment.onListItemClick builds for a free or hidden slot (one client per slot). */
    protected Intent buscarIntent(JSONObject fila) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), buscarpaciente.class);
        intent.putExtra("TURNO", fila.getString("turno_id"));
        intent.putExtra("HORA", fila.getString("hora"));
        intent.putExtra("FECHA", fila.getString("dia"));
        intent.putExtra("ESTADO", fila.getInt("estado"));
        return intent;
    }

    /** The Intent AgendaFragment.onListItemClick builds for a taken slot. */
    protected Intent turnoIntent(JSONObject fila) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), unTurno.class);
        intent.putExtra("TURNO", fila.getString("turno_id"));
        intent.putExtra("PACIENTEID", fila.getInt("paciente_id"));
        intent.putExtra("MOTIVOID", fila.getInt("motivo_id"));
        return intent;
    }

    /** Assigns a patient to a slot as unTurno's "Asignar turno" posts it; returns the turno id. */
    protected int asignar(String turno, int pid) throws Exception {
        return post("/app/turnoguardar.v6.php", "eid", eid, "id", turno, "pid", String.valueOf(pid), "estado", "1",
                "primeravez", "1", "fecha", "", "hora", "", "horaofechaactualizada", "0", "datosmultiples", "",
                "datosadicionales", "Trae estudios", "etiqueta", "", "esperandopagosenia", "0", "motivo_id", "0")
                .getJSONArray("mensajes").getJSONObject(0).getInt("idturno");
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row position of the list as a user would. */
    protected static void tapRow(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** A form POST to the backend, as the app's ParsedJsonRequest sends it; the JSON reply. */
    protected JSONObject post(String path, String... kv) throws Exception {
        return new JSONObject(send(path, kv));
    }

    /** A form POST to the backend (JSON or a WebView page); the reply's text. */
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
}
