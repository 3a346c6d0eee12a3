/*
 * Shows today's event log for an agenda as a list, reloaded from the server whenever the screen
 * returns to the foreground with a connection available. onCreate reads the AGENDA and PACIENTEID
 * extras, binds an empty Turno list to a CanceledTurnosAdapter and creates the DeviceInfo.
 * onResume posts both ids with device identifiers and a response and an error listener built from
 * this activity. parseFeed turns a JSON reply into Turno rows, with the "cancelado" field as
 * observaciones, and then shows the list in place of the loading panel.
 */
package com.evnoro.evnoro.Agenda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.agenda.CanceledTurnosAdapter;
import app.agenda.LogHoyCloseClickListener;
import app.agenda.LogHoyErrorListener;
import app.agenda.LogHoyResponseListener;
import app.agenda.Turno;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.common.forms.support.FormFieldHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgendaLogHoy extends AppCompatActivity {

    public NetworkChecker connection;
    public DeviceInfo deviceInfo;
    public int agendaId=0;
    /**
     * Read from the PACIENTEID extra with 0 as fallback and sent as "idpaciente".
     */
    public int pacienteId=0;


    // adapter y listview
    public CanceledTurnosAdapter adapter;
    public List<Turno> turnos;
    public ListView feedList;
    public RelativeLayout contentPanel;
    public RelativeLayout messagePanel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the canceled-list layout; only the toolbar title differs.
        setContentView(R.layout.activity_agenda_cancelados);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("¿Qué pasó hoy? Log eventos");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new LogHoyCloseClickListener(this));



        Intent intent = getIntent();
        this.agendaId=intent.getIntExtra("AGENDA", 0);
        this.pacienteId=intent.getIntExtra("PACIENTEID", 0);

        // look up the views
        this.contentPanel = (RelativeLayout)findViewById(R.id.panelcontenido);
        this.messagePanel = (RelativeLayout)findViewById(R.id.panelmensaje);
        this.feedList = (ListView)findViewById(R.id.lista);


        // set up list view and adapter
        this.turnos = new ArrayList<Turno>();
        this.adapter = new CanceledTurnosAdapter(AgendaLogHoy.this, this.turnos);
        this.feedList.setAdapter(this.adapter);


        // Must exist before onResume, which reads deviceInfo.deviceId and calls mobileId() on it;
        // onCreate always precedes onResume.
        this.deviceInfo = new DeviceInfo(this.getApplicationContext());

    }



    @Override
    public void onResume() {
        super.onResume();
        // The message panel stays visible until parseFeed or the error listener swaps the panels.
        // Without a connection no request is sent, and the list is shown again at once.
        this.messagePanel.setVisibility(View.VISIBLE);
        this.contentPanel.setVisibility(View.GONE);


        // check for network connectivity
        this.connection = new NetworkChecker(getApplicationContext());

        Map<String, String> params = new HashMap<String, String>();
        if (this.connection.isConnected()) {

            params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
            // idpaciente and aid carry the intent extras as text, 0 included.
            params.put("idpaciente", String.valueOf(this.pacienteId));
            params.put("aid", String.valueOf(this.agendaId));

            // h hashes eid, deviceId, installation id and a fixed string through
            // DeviceInfo.sha1Hex; the parts are joined without separators, in this order.
            params.put("h", DeviceInfo.sha1Hex(
                    PrefsHelper.getString(getApplicationContext(), "eid", "0") + deviceInfo.deviceId
                    + DeviceInfo.getInstallationId(getApplicationContext()).toString() + "HASH_SALT_PLACEHOLDER"
            ));
            params.put("im", deviceInfo.deviceId);
            params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());
            params.put("rmid", deviceInfo.mobileId());

            String url = "https://www.appointments.example/app/agenda.loghoy.php";

            ParsedJsonRequest jsonReq = new ParsedJsonRequest(Request.Method.POST, url,  params, new LogHoyResponseListener(this), new LogHoyErrorListener(this));
            // Adding request to request queue
            int timeoutPeriod = (int) TimeUnit.SECONDS.toMillis(2);
            // 2000 ms per attempt, with Volley's default retry count and backoff multiplier.
            jsonReq.setRetryPolicy(new DefaultRetryPolicy(timeoutPeriod,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppController.getInstance().addToRequestQueue(jsonReq, "lectura");

        } else {
            this.messagePanel.setVisibility(View.GONE);
            this.contentPanel.setVisibility(View.VISIBLE);
        }

    }



    /**
     * Message and feed parsing sit in separate try blocks, so an unreadable "mensajes" section is
     * logged and the feed is still read; the panels are swapped after both.
     */
    public static void parseFeed(AgendaLogHoy activity, JSONObject response) {
        // MENSAJES: muestra el primer mensaje si trae texto
        try {
            JSONObject mensaje = (JSONObject)response.getJSONArray("mensajes").get(0);
            // Toasts only texts of at least 2 characters, so "" or "." shows nothing.
            if (mensaje.getString("mensaje").length() > 1) {
                Toast.makeText(activity.getApplicationContext(), mensaje.getString("mensaje"), Toast.LENGTH_LONG).show();
                mensaje.getString("mensaje");
            }
        } catch (JSONException e) {
            FormFieldHelper.logParseError(e, response);
        }
        // FEED (obligatorio)
        try {
            // A missing "feed" throws here, before the clear, and the rows of the previous load
            // remain.
            JSONArray feed = response.getJSONArray("feed");
            // clear the existing back, since we got new information
            activity.turnos.clear();
            // Any entry lacking a key read below, or with a non-numeric value for a getInt key,
            // ends the loop and keeps the rows before it: a 4-entry feed failing at the fourth
            // shows three.
            for (int i = 0; i < feed.length(); i++) {
                JSONObject jsonObj = (JSONObject)feed.get(i);
                String name = jsonObj.getString("agendanombre");
                Turno turno= new Turno(jsonObj.getString("turno_id"), jsonObj.getInt("agenda_id"), jsonObj.getInt("usuario_id"),
                        jsonObj.getString("dia"),jsonObj.getString("hora"),jsonObj.getInt("estado"),
                        jsonObj.getString("datosadicionales"),jsonObj.getInt("paciente_id"),jsonObj.getInt("primeravez"));
                turno.motivoId = jsonObj.getInt("motivo_id");
                turno.motivo = jsonObj.getString("agendanombre");
                turno.observaciones = jsonObj.getString("cancelado");

                activity.turnos.add(turno);
            }
            activity.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            e.getMessage();
            // Notifying in the failure path displays the rows added before the failing entry.
            activity.adapter.notifyDataSetChanged();
        }
        activity.messagePanel.setVisibility(View.GONE);
        activity.contentPanel.setVisibility(View.VISIBLE);

    }
}
