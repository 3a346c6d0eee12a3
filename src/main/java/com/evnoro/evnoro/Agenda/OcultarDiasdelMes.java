/*
 * Shows the days of one month for an agenda and switches each day between shown and hidden.
 * onCreate reads the agenda id and the FECHA extra and binds items to a HorarioAdapter. Each
 * onResume calls cargarDias, which posts these values, hides the list behind a progress bar and
 * passes the reply to loadTurnos to rebuild the rows. Tapping a day posts its title with the
 * opposite of its visible flag to the update endpoint, which also hides the list. onUpdateResult,
 * when given the update reply, reloads the month through cargarDias.
 */
package com.evnoro.evnoro.Agenda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.agenda.HorarioAdapter;
import app.agenda.OcultarDiasClickListener;
import app.agenda.OcultarDiasErrorListener;
import app.agenda.OcultarDiasResponseListener;
import app.account.model.OptionItem;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OcultarDiasdelMes extends AppCompatActivity {

    public String debugTag = "xdebug OcultarTurnos";

    public int     agendaId;
    public DeviceInfo deviceInfo;
    public NetworkChecker connectionChecker;
    public ListView listView;
    public List<OptionItem> items;
    public HorarioAdapter adapter;
    public ProgressBar progressBar;
    /**
     * Month value from the FECHA extra, null when absent. cargarDias sends a null here as the text
     * "null", because String.valueOf receives it as an Object.
     */
    public String fecha;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocultar_turnos_mes);
        setSupportActionBar( (Toolbar) findViewById(R.id.toolbar) );

        Intent intent = getIntent();
        agendaId = intent.getIntExtra("AGENDA", 0);
        fecha    = intent.getStringExtra("FECHA");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Ocultar dias del mes " );
        setSupportActionBar(toolbar);
        if ( getSupportActionBar() != null ) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new OcultarDiasClickListener(this));

        deviceInfo = new DeviceInfo(getApplicationContext());

        progressBar = (ProgressBar) this.findViewById(R.id.mensaje);

        listView = (ListView) this.findViewById(R.id.lista);
        items = new ArrayList<>();
        adapter = new HorarioAdapter(this, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Este llamado es cuando selecciona un dia en el mes

                int estado = (items.get(position).visible == 0) ? 1 : 0;
                // The row's title is the day value, sent under the fecha key.
                String dia = items.get(position).title;

                // Oculto/Muestro los dias en la agenda
                connectionChecker = new NetworkChecker(getApplication());
                // When offline, the tap does nothing and the list stays visible.
                if (connectionChecker.isConnected()) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("idagenda", String.valueOf(agendaId));
                    params.put("fecha", String.valueOf( dia ));
                    params.put("estado", String.valueOf( estado ));
                    params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
                    params.put("im", deviceInfo.deviceId);
                    params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString() );
                    // The list stays hidden behind the progress bar until loadTurnos shows it
                    // again after a reload.
                    listView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // The reply goes to OcultarDiasResponseListener and errors go to
                    // OcultarDiasErrorListener, each holding this activity.
                    ParsedJsonRequest jsonRequest = new ParsedJsonRequest(Request.Method.POST,
                            "https://www.turnos.example/app/agenda.calendario.mes.actualizar.php", params, new OcultarDiasResponseListener(OcultarDiasdelMes.this), new OcultarDiasErrorListener(OcultarDiasdelMes.this));
                    // Volley retry policy: a 3000 ms initial timeout, one retry and a backoff
                    // multiplier of 1.0.
                    jsonRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0F));

                    AppController.getInstance().addToRequestQueue(jsonRequest);
                }

            }
        });

    }

    /**
     * Public, and run on every onResume and by onUpdateResult. It sends the month value from
     * FECHA, whereas a tap sends a single day.
     */
    public void cargarDias(){
        connectionChecker = new NetworkChecker(getApplication());
        if (connectionChecker.isConnected()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("idagenda", String.valueOf(agendaId));
            params.put("fecha", String.valueOf(fecha));
            params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
            params.put("im", deviceInfo.deviceId);
            params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString() );

            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            // Non-null replies go to loadTurnos. Errors go to the same error listener class that
            // the update request uses.
            ParsedJsonRequest jsonRequest = new ParsedJsonRequest(Request.Method.POST,
                    "https://www.turnos.example/app/agenda.calendario.mes.php", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        loadTurnos(OcultarDiasdelMes.this, response);
                        String debug = debugTag;
                    }
                }
            }, new OcultarDiasErrorListener(OcultarDiasdelMes.this));
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0F));

            AppController.getInstance().addToRequestQueue(jsonRequest);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        cargarDias();
    }

    /**
     * Rebuilds items from the turnos array. Each object needs dia, horario and cerrado for the
     * OptionItem constructor, plus disponible, which sets the visible flag that the tap handler
     * reads.
     */
    public static void loadTurnos(OcultarDiasdelMes activity, JSONObject response) {

        try {
            JSONArray turnos = response.getJSONArray("turnos");

            activity.items.clear();
            for (int i = 0 ; i < turnos.length(); i++) {
                JSONObject obj = (JSONObject) turnos.get(i);
                OptionItem newTurno = new OptionItem(obj.getString("dia"), obj.getString("horario"), obj.getInt("cerrado") );
                newTurno.visible = obj.getInt("disponible");
                activity.items.add(newTurno);

                obj.getString("horario").toString();
            }
            activity.adapter.notifyDataSetChanged();

            // Reached only when every item parsed; the catch below shows the days read so far.
            activity.listView.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);

        } catch (JSONException e) {
            e.getMessage();
            activity.adapter.notifyDataSetChanged();
            activity.listView.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a res array whose first object has an ok key, and only checks that the key is present,
     * not its value. A missing res, an empty array or a missing ok throws JSONException, which
     * skips the reload, and this method then changes no views.
     */
    public static void onUpdateResult(OcultarDiasdelMes activity, JSONObject response) {

        try {
            JSONArray res = response.getJSONArray("res");
            JSONObject obj = (JSONObject) res.get(0);
            obj.getString("ok");
            activity.cargarDias();

        } catch (JSONException e) {
            e.getMessage();
        }
    }


}
