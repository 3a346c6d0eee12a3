package app.agenda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evnoro.evnoro.MainActivity;
import com.evnoro.evnoro.R;

import org.json.JSONArray;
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
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import app.account.types.PrefsHelper;
import backend.BackendServer;

/**
 * Shared set-up of the agenda tests: the backend replacement in-process, an account with one agenda
 * logged in as Ingresar stores it; schedules, services, clients and turnos are posted to the
 * backend as the app's configuration and turno screens send them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AgendaTestBase {

    protected static final String[] DIAS = {"Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado", "Domingo"};

    protected BackendServer server;
    protected String eid;
    protected int agendaId;
    protected final LocalDate hoy = LocalDate.now();

    @Before
    public void setUpAccount() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("evnoro.server", server.url());
        post("/app/registro.php", "email", "agenda@prueba.example", "password", "clave1");
        JSONObject login = post("/app/login.json.v2.php", "email", "agenda@prueba.example", "password", "clave1",
                "im", "test-im", "iid", "test-iid").getJSONArray("feed").getJSONObject(0);
        eid = login.getString("eid");
        if (withAgenda()) {
            post("/app/alta.paso1.php", "eid", eid, "nombre", "Consultorio Sur", "rubro", "2");
            agendaId = post("/app/agenda.listar.php", "eid", eid).getJSONArray("feed").getJSONObject(0).getInt("agenda_id");
        }
        Context ctx = RuntimeEnvironment.getApplication();
        PrefsHelper.setBoolean(ctx, "ingreso", true);
        PrefsHelper.setString(ctx, "eid", eid);
        PrefsHelper.setString(ctx, "uid", login.getString("uid"));
        PrefsHelper.setString(ctx, "tipocuenta", "1");
        // the first-steps screen was already seen
        PrefsHelper.setBoolean(ctx, "introapp", true);
    }

    /** Whether the account finishes its first setup (which creates its first agenda). */
    protected boolean withAgenda() {
        return true;
    }

    @After
    public void stopBackend() {
        System.clearProperty("evnoro.server");
        server.stop();
    }

    // ------------------------------------------------------------------ data, as the app posts it

    /** The weekly hours of the weekday of d (09:00-11:00 every 30 min) as ConfigurarHorario saves them; clientes = spinner position. */
    protected void horario(int agenda, LocalDate d, int clientes) throws Exception {
        post("/app/agenda.horario.agregarv3.php", "eid", eid, "idagenda", String.valueOf(agenda),
                "dia", String.valueOf(d.getDayOfWeek().getValue() - 1), "borrar", "0", "turnoscada", "5",
                "clientesporturno", String.valueOf(clientes), "desde", "09:00 hs", "hasta", "11:00 hs",
                "habilitarturnos", "1", "mensaje", "", "fechas", "");
    }

    /** A client as unPaciente saves it; returns its id. */
    protected int paciente(String apellido, String nombre) throws Exception {
        return post("/app/pacientes.guardarv6.php", "eid", eid, "pid", "0", "apellido", apellido, "nombre", nombre,
                "whatsapp", "5491100000000").getJSONArray("mensajes").getJSONObject(0).getInt("pid");
    }

    /** A service as the motivo dialog saves it; returns its id. */
    protected int motivo(String nombre) throws Exception {
        post("/app/agenda.motivo.enviarv6.php", "eid", eid, "agendaid", String.valueOf(agendaId), "motivo_id", "0",
                "nombremotivo", nombre, "duracion", "0", "mostrar", "1");
        JSONArray list = post("/app/agenda.motivos.php", "eid", eid, "idagenda", String.valueOf(agendaId)).getJSONArray("motivos");
        return list.getJSONObject(list.length() - 1).getInt("motivo_id");
    }

    /** The slot key the day view gives a free slot ("agenda.yyyy.MM.dd.HH.mm"). */
    protected String slot(LocalDate d, String hora) {
        return agendaId + "." + d.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + "." + hora.replace(":", ".");
    }

    /** Books a client on a slot as unTurno's "Asignar turno" posts it (estado 1 confirmed, 0 to confirm); returns the turno id. */
    protected int asignar(String slot, int pid, int estado, int motivoId) throws Exception {
        return post("/app/turnoguardar.v6.php", "eid", eid, "id", slot, "pid", String.valueOf(pid), "estado", String.valueOf(estado),
                "primeravez", "0", "fecha", "", "hora", "", "horaofechaactualizada", "0", "datosmultiples", "",
                "datosadicionales", "", "etiqueta", "", "esperandopagosenia", "0", "motivo_id", String.valueOf(motivoId))
                .getJSONArray("mensajes").getJSONObject(0).getInt("idturno");
    }

    protected static String dmy(LocalDate d) {
        return d.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /** "Lunes 05-03-2025", as the date label and the turno rows show a day. */
    protected static String label(LocalDate d) {
        return DIAS[d.getDayOfWeek().getValue() - 1] + " " + dmy(d);
    }

    // ------------------------------------------------------------------ screens

    /** Opens the app on its agenda (MainActivity shows AgendaFragment first) and waits for the day's slots. */
    protected MainActivity openApp(Intent intent) {
        MainActivity main = start(MainActivity.class, intent);
        waitFor("the agenda's first answer", () -> agenda(main) != null && agenda(main).contentPanel.getVisibility() == View.VISIBLE
                || shadowOf(main).peekNextStartedActivity() != null);
        return main;
    }

    protected MainActivity openApp() {
        return openApp(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    protected static AgendaFragment agenda(MainActivity main) {
        androidx.fragment.app.Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        return f instanceof AgendaFragment ? (AgendaFragment) f : null;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        T activity = controller.setup().get();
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

    /** The row view a list shows at position. */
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
