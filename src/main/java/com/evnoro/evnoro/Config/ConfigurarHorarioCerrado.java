package com.evnoro.evnoro.Config;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.account.model.ConfigurarHorarioCerradoClickListener;
import app.account.model.ConfigurarHorarioCerradoErrorCallback;
import app.account.model.ConfigurarHorarioCerradoSaveCallback;
import app.account.model.HorarioAdapter;
import app.account.model.OptionItem;
import app.net.ParsedJsonRequest;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the hours of one agenda day and lets the user switch each hour between open and closed.
 * The list is fetched again on every resume.
 */
public class ConfigurarHorarioCerrado extends AppCompatActivity {

    public String fechas;
    public int agendaId;
    public int diaId;
    public int nuevoEstado = 0;
    public String logTag = "xdebug ConfigurarHorarioCerrado";
    public List<OptionItem> horarios;

    public ListView listView;
    public HorarioAdapter adapter;

    public RelativeLayout panelMensaje;
    public RelativeLayout panelContenido;
    public DeviceInfo deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_horario_cerrado);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setTitle("Configurar horarios cerrados");
        setSupportActionBar(myToolbar);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        myToolbar.setNavigationOnClickListener(new ConfigurarHorarioCerradoClickListener(this));

        final Intent intent = getIntent();
        // A missing AGENDA or DIA extra gives 0. A missing FECHAS gives null, and String.valueOf
        // then sends the text "null".
        agendaId = intent.getIntExtra("AGENDA", 0);
        diaId = intent.getIntExtra("DIA", 0);
        fechas = intent.getStringExtra("FECHAS");

        listView = (ListView) findViewById(R.id.lista);
        horarios = new ArrayList<OptionItem>();

        adapter = new HorarioAdapter(this, horarios);
        listView.setAdapter(adapter);

        panelMensaje = findViewById(R.id.panelmensaje);
        panelContenido = findViewById(R.id.panelcontenido);

        // The message panel stays shown and the list hidden until a load response arrives.
        panelMensaje.setVisibility(View.VISIBLE);
        panelContenido.setVisibility(View.GONE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                String message = "Configurar horario como cerrado?";

                // kind 1 marks a closed hour and kind 0 an open one, so a tap proposes the
                // opposite state.
                if (horarios.get(position).kind == 0) {
                    // This is a field, not a local, so the dialog callback below reads the value
                    // chosen by the most recent tap.
                    nuevoEstado = 1;
                    message = "Configurar horario como cerrado?";
                } else {
                    nuevoEstado = 0;
                    message = "Configurar horario como abierto?";
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(ConfigurarHorarioCerrado.this);
                builder.setIcon(R.drawable.logo);
                builder.setTitle("");
                builder.setMessage(message);
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // The tapped item is switched first so that the loop below already counts
                        // the new state.
                        horarios.get(position).kind = nuevoEstado;

                        // comma-separated list of the hours marked as closed
                        String estados = "";

                        // Every hour with kind 1 adds its text without "hs" and a trailing comma.
                        // For example, "09hs" and "13hs" closed give "09,13,". With no closed
                        // hours the string is empty.
                        for (int x=0; x<horarios.size(); x++) {
                            if (horarios.get(x).kind == 1) {
                                estados = new StringBuilder().append(estados).append(horarios.get(x).url.toString().replace("hs", "")).append(",").toString();
                            }
                        }

                        String tag = logTag;
                        String v;
                        String deviceId;
                        String ios;
                        String installationId;
                        String versionRelease;
                        String rms;

                        // The day comes from the tapped item's title, not from diaId.
                        String dia = horarios.get(position).title;
                        String horario = horarios.get(position).url;

                        // consulta a servidor
                        panelMensaje.setVisibility(View.VISIBLE);
                        panelContenido.setVisibility(View.GONE);

                        // The device fields match the ones sent by loadHorarios. When no eid is
                        // stored, "0" is sent.
                        deviceInfo = new DeviceInfo(getApplicationContext());
                        Map<String, String> params = new HashMap<String, String>();
                        v = deviceInfo.getDeviceModel();
                        params.put("equipo", v);

                        params.put("mail", "");

                        deviceId = deviceInfo.deviceId;
                        params.put("im", deviceId);

                        ios = DeviceInfo.getInstallationId(getApplicationContext()).toString();
                        params.put("iid", ios);

                        installationId = deviceInfo.carrierName;
                        params.put("net", installationId);

                        versionRelease = deviceInfo.osVersion;
                        params.put("droid", versionRelease);

                        rms = deviceInfo.mobileId();
                        params.put("rmid", rms);

                        String eid = PrefsHelper.getString(getApplicationContext(), "eid", "0");
                        params.put("eid", eid);

                        params.put("ida", String.valueOf(agendaId));
                        params.put("dia", String.valueOf(dia));
                        params.put("fechas", String.valueOf(fechas));
                        // The server gets the full list of closed hours, not only the tapped one.
                        params.put("estado", String.valueOf(estados));

                        String tv_json_item_id = String.valueOf(agendaId);
                        ParsedJsonRequest jsObjRequest = new ParsedJsonRequest(Request.Method.POST, "https://www.booking.example/app/agenda.horario.cerrado.actualizar.php", params,
                            new ConfigurarHorarioCerradoSaveCallback(ConfigurarHorarioCerrado.this),
                            new ConfigurarHorarioCerradoErrorCallback(ConfigurarHorarioCerrado.this));

                        // Each attempt waits 3000 ms. The retry count and backoff multiplier are
                        // the Volley defaults.
                        int socketTimeout = 3000;
                        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

                        jsObjRequest.setRetryPolicy(policy);
                        AppController.getInstance().addToRequestQueue(jsObjRequest);
                    }
                });

                AlertDialog alert = builder.show();
            }
        });
    }

    /**
     * Requests the hours of diaId and replaces the list contents when the response parses.
     */
    public final void loadHorarios() {

        // consulta a servidor
        deviceInfo = new DeviceInfo(getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
        String deviceId;
        String ios;
        String installationId;
        String versionRelease;
        String rms;

        String v = deviceInfo.getDeviceModel();
        params.put("equipo", v);

        params.put("mail", "");

        deviceId = deviceInfo.deviceId;
        params.put("im", deviceId);

        ios = DeviceInfo.getInstallationId(getApplicationContext()).toString();
        params.put("iid", ios);

        installationId = deviceInfo.carrierName;
        params.put("net", installationId);

        versionRelease = deviceInfo.osVersion;
        params.put("droid", versionRelease);

        rms = deviceInfo.mobileId();
        params.put("rmid", rms);

        String eid = PrefsHelper.getString(getApplicationContext(), "eid", "0");
        params.put("eid", eid);

        params.put("ida", String.valueOf(agendaId));
        params.put("dia", String.valueOf(diaId));
        params.put("fechas", String.valueOf(fechas));

        String tv_json_item_id = String.valueOf(agendaId);
        ParsedJsonRequest jsObjRequest = new ParsedJsonRequest(Request.Method.POST, "https://www.booking.example/app/agenda.horario.cerrado.v2.php", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                JSONObject json  = response;

                // A null response changes nothing, so the message panel stays shown.
                if(json != null){

                    String tag = logTag;

                    try {
                        JSONArray feedArray = json.getJSONArray("feed");

                        // The list is cleared only after "feed" is found. If "feed" is missing,
                        // the old entries remain.
                        horarios.clear();
                        // If an entry fails to parse, the entries before it stay in the list, but
                        // the adapter is not notified and the panels do not switch.
                        for (int i = 0; i < feedArray.length(); i++) {

                            JSONObject feedObj = (JSONObject) feedArray.get(i);

                            tag = feedObj.getString("dia").toString();
                            String horarioText = feedObj.getString("horario").toString();

                            // The "cerrado" value becomes kind, which the tap handler toggles.
                            OptionItem itemToAdd = new OptionItem(feedObj.getString("dia"), feedObj.getString("horario"), feedObj.getInt("cerrado"));
                            horarios.add(itemToAdd);
                        }

                        adapter.notifyDataSetChanged();

                        panelMensaje.setVisibility(View.GONE);
                        panelContenido.setVisibility(View.VISIBLE);

                    } catch (JSONException e) {
                        e.getMessage();
                        return;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String tag;
                // The panels are left as they are, so the message panel stays visible after a
                // failure.
                Toast.makeText(getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
                tag = logTag;
                String e = error.getMessage();
            }
        });

        int socketTimeout = 3000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsObjRequest.setRetryPolicy(policy);

        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on the first start too, right after onCreate.
        loadHorarios();
    }
}
