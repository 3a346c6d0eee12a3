/*
 * Lists free appointment slots of one agenda from today on and starts booking when a slot is
 * tapped. onCreate reads the AGENDA extra, binds an empty Turno list to a CanceledTurnosAdapter,
 * creates the DeviceInfo and installs the click handler. onResume posts the agenda id and device
 * identifiers with a load callback and an error listener built from this activity. parseFeed
 * rebuilds the list from the JSON reply, storing "clientesporturno" as duracion, and the click
 * handler uses it to send single-client slots to a patient search and shared slots to the
 * client-list screen.
 */
package com.evnoro.evnoro.Agenda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Turno.buscarpaciente;
import com.evnoro.evnoro.Turno.unTurnoListaClientes;
import com.evnoro.evnoro.Volley.AppController;

import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.agenda.CanceledTurnosAdapter;
import app.agenda.LibresCloseClickListener;
import app.agenda.LibresErrorListener;
import app.agenda.FreeSlotsLoadCallback;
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

public class AgendaLibres extends AppCompatActivity {

    public NetworkChecker connection;
    public DeviceInfo deviceInfo;
    /**
     * 0 when the intent carries no AGENDA extra; onResume sends it as "aid".
     */
    public int agendaId=0;

    // adapter y listview
    public CanceledTurnosAdapter adapter;
    public List<Turno> turnos;
    public ListView feedList;
    public RelativeLayout contentPanel;
    public RelativeLayout messagePanel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the canceled-list layout, so the view lookups below rely on its panelcontenido,
        // panelmensaje and lista ids.
        setContentView(R.layout.activity_agenda_cancelados);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("100 Turnos libres desde hoy en adelante");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new LibresCloseClickListener(this));



        Intent intent = getIntent();
        this.agendaId=intent.getIntExtra("AGENDA", 0);

        // look up the views
        this.contentPanel = (RelativeLayout)findViewById(R.id.panelcontenido);
        this.messagePanel = (RelativeLayout)findViewById(R.id.panelmensaje);
        this.feedList = (ListView)findViewById(R.id.lista);


        // set up list view and adapter
        this.turnos = new ArrayList<Turno>();
        this.adapter = new CanceledTurnosAdapter(AgendaLibres.this, this.turnos);
        this.feedList.setAdapter(this.adapter);


        // Created here because onResume reads deviceInfo.deviceId, and onResume always runs after
        // onCreate.
        this.deviceInfo = new DeviceInfo(this.getApplicationContext());

        // evento cuando presiona turnos
        feedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Slots whose id text is "0" do nothing when tapped.
                if (turnos.get(position).id.toString().equals("0")) {
                    // turno sin id: no hace nada
                } else {
                    // validar si la agenda es para un cliente o lista
                    if (turnos.get(position).duracion==1){

                            // crea un turno nuevo para un cliente
                            Intent intent = new Intent(getApplicationContext(), buscarpaciente.class);
                            // A slot with exactly one client per turn opens buscarpaciente,
                            // passing the slot's id, time, date and its own estado.
                            intent.putExtra("TURNO", turnos.get(position).id);
                            intent.putExtra("HORA", turnos.get(position).hora);
                            intent.putExtra("FECHA", turnos.get(position).fecha);
                            intent.putExtra("ESTADO", turnos.get(position).estado);

                            startActivity(intent);



                    } else {
                        // Es para un turno con muchas clientes.
                        // trae la lista de clientes por turno
                        Intent intent = new Intent(getApplicationContext(), unTurnoListaClientes.class);
                        intent.putExtra("TURNO", turnos.get(position).id);
                        intent.putExtra("HORA", turnos.get(position).hora);
                        intent.putExtra("FECHA", turnos.get(position).fecha);
                        // ESTADO is fixed at 1 on this path whatever the slot's estado is, while
                        // the single-client path forwards the slot's own value.
                        intent.putExtra("ESTADO", 1);
                        intent.putExtra("CONFIRMADOS", turnos.get(position).confirmado);
                        startActivity(intent);
                    }

                }

            }
        });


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
            params.put("aid", String.valueOf(this.agendaId));

            // The digest input is eid, deviceId, installation id and a fixed string concatenated
            // in that order; each getInstallationId call here and below is a separate call rather
            // than a reused value.
            params.put("h", DeviceInfo.sha1Hex(
                    PrefsHelper.getString(getApplicationContext(), "eid", "0") + deviceInfo.deviceId
                    + DeviceInfo.getInstallationId(getApplicationContext()).toString() + "HASH_SALT_PLACEHOLDER"
            ));
            params.put("im", deviceInfo.deviceId);
            params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());
            params.put("rmid", deviceInfo.mobileId());

            String deviceId = deviceInfo.deviceId;
            DeviceInfo.getInstallationId(getApplicationContext()).toString();

            String url = "https://www.appointments.example/app/agenda.libres.php";


            ParsedJsonRequest jsonReq = new ParsedJsonRequest(Request.Method.POST, url, params, new FreeSlotsLoadCallback(this), new LibresErrorListener(this));
            // Adding request to request queue
            int timeoutPeriod = (int) TimeUnit.SECONDS.toMillis(2);
            // Per-attempt timeout of 2000 ms, with Volley's default retry count and backoff
            // multiplier.
            jsonReq.setRetryPolicy(new DefaultRetryPolicy(timeoutPeriod,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Queued under the "lectura" tag shared with the other agenda list screens.
            AppController.getInstance().addToRequestQueue(jsonReq, "lectura");

        } else {
            this.messagePanel.setVisibility(View.GONE);
            this.contentPanel.setVisibility(View.VISIBLE);
        }

    }



    /**
     * Fills the list from a reply shaped as {"mensajes":[{"mensaje":...}], "feed":[...]}; the two
     * sections are parsed in separate try blocks, and the panels are swapped after both.
     */
    public static void parseFeed(AgendaLibres activity, JSONObject response) {
        // MENSAJES: muestra el primer mensaje si trae texto
        try {
            JSONObject mensaje = (JSONObject)response.getJSONArray("mensajes").get(0);
            // Only a first message of 2 or more characters is toasted; "" and single characters
            // are skipped.
            if (mensaje.getString("mensaje").length() > 1) {
                Toast.makeText(activity.getApplicationContext(), mensaje.getString("mensaje"), Toast.LENGTH_LONG).show();
                mensaje.getString("mensaje");
            }
        } catch (JSONException e) {
            FormFieldHelper.logParseError(e, response);
        }
        // FEED (obligatorio)
        try {
            // Without "feed" the JSONException comes before the clear, so the earlier rows remain.
            JSONArray feed = response.getJSONArray("feed");
            // clear the existing back, since we got new information
            activity.turnos.clear();
            // Each entry needs every key read below with matching types, including
            // "clientesporturno"; a bad entry ends the loop, so a 5-entry feed failing at the
            // third shows two rows.
            for (int i = 0; i < feed.length(); i++) {
                JSONObject jsonObj = (JSONObject)feed.get(i);
                String name = jsonObj.getString("agendanombre");
                Turno turno= new Turno(jsonObj.getString("turno_id"), jsonObj.getInt("agenda_id"), jsonObj.getInt("usuario_id"),
                        jsonObj.getString("dia"),jsonObj.getString("hora"),jsonObj.getInt("estado"),
                        jsonObj.getString("datosadicionales"),jsonObj.getInt("paciente_id"),jsonObj.getInt("primeravez"));
                turno.motivoId = jsonObj.getInt("motivo_id");
                turno.motivo = jsonObj.getString("agendanombre");
                // duracion holds clients per turn; the click handler opens the patient search only
                // when it is exactly 1.
                turno.duracion = jsonObj.getInt("clientesporturno");

                activity.turnos.add(turno);
            }
            activity.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            e.getMessage();
            // The adapter is notified here too, so partial rows from a loop that stopped early are
            // displayed.
            activity.adapter.notifyDataSetChanged();
        }
        activity.messagePanel.setVisibility(View.GONE);
        activity.contentPanel.setVisibility(View.VISIBLE);

    }
}
