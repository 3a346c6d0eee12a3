package com.evnoro.evnoro.Config;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.account.model.ConfigurarHorarioPersonalizadoClickListener;
import app.account.model.ConfigurarHorarioPersonalizadoErrorCallback;
import app.account.model.ConfigurarHorarioPersonalizadoErrorHandler;
import app.account.model.ConfigurarHorarioPersonalizadoLoadCallback;
import app.account.model.ConfigurarHorarioPersonalizadoSaveCallback;
import app.account.model.ConfigurarHorarioPersonalizadoToastErrorCallback;
import app.account.model.ConfigurarHorarioPersonalizadoUpdateCallback;
import app.account.model.HorarioAdapter;
import app.account.model.OptionItem;
import app.net.ParsedJsonRequest;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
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
 * Lists the custom hours of one agenda day. The button adds one through a time picker, and tapping
 * an item deletes it.
 */
public class ConfigurarHorarioPersonalizado extends AppCompatActivity {

    public String fechas;
    public int agendaId;
    public int diaId;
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

        setContentView(R.layout.activity_horario_personalizado);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setTitle("Configurar horarios personalizados");
        setSupportActionBar(myToolbar);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        myToolbar.setNavigationOnClickListener(new ConfigurarHorarioPersonalizadoClickListener(this));

        final Intent intent = getIntent();
        // A missing AGENDA or DIA extra gives 0. A missing FECHAS gives null, which is sent as the
        // text "null".
        agendaId = intent.getIntExtra("AGENDA", 0);
        diaId = intent.getIntExtra("DIA", 0);
        fechas = intent.getStringExtra("FECHAS");

        final EditText horario= (EditText) this.findViewById(R.id.horario);
        Button guardar = (Button) this.findViewById(R.id.guardar);

        listView = (ListView) findViewById(R.id.lista);
        horarios = new ArrayList<OptionItem>();

        adapter = new HorarioAdapter(this, horarios);
        listView.setAdapter(adapter);

        panelMensaje = findViewById(R.id.panelmensaje);
        panelContenido = findViewById(R.id.panelcontenido);
        panelMensaje.setVisibility(View.VISIBLE);
        panelContenido.setVisibility(View.GONE);

        // The field starts at "13:00", so the picker first opens at 13:00.
        horario.setText("13:00");
        guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String text = horario.getText().toString();
                // The field must hold "H:mm" with an optional "hs", e.g. "09:30hs" gives hour 9
                // and minute 30. Text without ':' or with a non-numeric part throws here.
                String[] hs = text.replace("hs", "").split(":");
                int hour = Integer.valueOf(hs[0]);
                int minute = Integer.valueOf(hs[1]);

                TimePickerDialog mMaxPickerDialog;
                // The picker uses 24-hour mode and starts at the time currently in the field.
                mMaxPickerDialog = new TimePickerDialog(ConfigurarHorarioPersonalizado.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int i, int i1) {
                        String hr = String.valueOf(i);
                        String mn = String.valueOf(i1);

                        // Single digits are zero-padded, so 9 and 5 become "09:05".
                        if(hr.length() == 1) {
                            hr = "0".concat(hr);
                        }

                        if(mn.length() == 1) {
                            mn = "0".concat(mn);
                        }

                        // The field is updated before the request, so the value sent and the next
                        // picker start both match the chosen time.
                        horario.setText(hr + ":" + mn);

                        String v;
                        String deviceId;
                        String ios;
                        String installationId;
                        String versionRelease;
                        String rms;

                        // Adding uses diaId from the intent, while deleting uses the title of the
                        // tapped item.
                        String dia = String.valueOf(diaId);
                        String horarioTexto = horario.getText().toString();

                        // consulta a servidor
                        panelMensaje.setVisibility(View.VISIBLE);
                        panelContenido.setVisibility(View.GONE);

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
                        // The hour is sent as "HH:mm".
                        params.put("horario", String.valueOf(horarioTexto));

                        String tv_json_item_id = String.valueOf(agendaId);

                        // The response goes to ConfigurarHorarioPersonalizadoSaveCallback and
                        // errors to ConfigurarHorarioPersonalizadoErrorCallback.
                        ParsedJsonRequest jsObjRequest = new ParsedJsonRequest(Request.Method.POST, "https://www.booking.example/app/agenda.horario.personalizado.agregar.php", params,
                                new ConfigurarHorarioPersonalizadoSaveCallback(ConfigurarHorarioPersonalizado.this),
                                new ConfigurarHorarioPersonalizadoErrorCallback(ConfigurarHorarioPersonalizado.this));

                        // Each attempt waits 3000 ms, with the Volley default retries and backoff.
                        int socketTimeout = 3000;
                        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                        jsObjRequest.setRetryPolicy(policy);

                        AppController.getInstance().addToRequestQueue(jsObjRequest);
                    }
                }, hour, minute, true);
                mMaxPickerDialog.setTitle("Horario personalizado");
                mMaxPickerDialog.show();
            }
        });

        // A tap only asks for confirmation. Nothing is sent unless the user answers "SI".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                String message = "Borrar horario personalizado?";

                AlertDialog.Builder builder = new AlertDialog.Builder(ConfigurarHorarioPersonalizado.this);
                builder.setIcon(R.drawable.logo);
                builder.setTitle("");
                builder.setMessage(message);
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {


                        String tag;
                        String v;
                        String deviceId;
                        String ios;
                        String installationId;
                        String versionRelease;
                        String rms;

                        tag = logTag;
                        String h = horarios.get(position).url;

                        // The day and hour sent come from the tapped item, so the server gets back
                        // exactly what it listed.
                        String dia = horarios.get(position).title;
                        String horarioTexto = horarios.get(position).url;

                        // consulta a servidor
                        panelMensaje.setVisibility(View.VISIBLE);
                        // The list stays hidden until a callback switches the panels back.
                        panelContenido.setVisibility(View.GONE);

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
                        params.put("horario", String.valueOf(horarioTexto));

                        String tv_json_item_id = String.valueOf(agendaId);

                        // The response goes to ConfigurarHorarioPersonalizadoLoadCallback and
                        // errors to ConfigurarHorarioPersonalizadoErrorHandler.
                        ParsedJsonRequest jsObjRequest = new ParsedJsonRequest(Request.Method.POST, "https://www.booking.example/app/agenda.horario.personalizado.borrar.php", params,
                                new ConfigurarHorarioPersonalizadoLoadCallback(ConfigurarHorarioPersonalizado.this),
                                new ConfigurarHorarioPersonalizadoErrorHandler(ConfigurarHorarioPersonalizado.this));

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

    // Fills the list from the "feed" array of the server response; every entry is marked as custom
    public static void parseHorarios(ConfigurarHorarioPersonalizado personalizado, JSONObject json) {
        String tag;

        try {
            JSONArray feedArray = json.getJSONArray("feed");

            // The list is cleared only once "feed" is found. If "feed" is missing, the old entries
            // stay.
            personalizado.horarios.clear();
            for (int i = 0; i < feedArray.length(); i++) {

                JSONObject feedObj = (JSONObject) feedArray.get(i);

                tag = feedObj.getString("dia").toString();
                String horarioText = feedObj.getString("horario").toString();

                // The "cerrado" value is kept as kind. Each entry needs "dia", "horario" and
                // "cerrado", or parsing stops.
                OptionItem itemToAdd = new OptionItem(feedObj.getString("dia"), feedObj.getString("horario"), feedObj.getInt("cerrado"));
                itemToAdd.state = 1;

                personalizado.horarios.add(itemToAdd);
            }

            personalizado.adapter.notifyDataSetChanged();

            personalizado.panelMensaje.setVisibility(View.GONE);
            personalizado.panelContenido.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            // Entries added before the failing one stay in the list; the adapter is notified and
            // the list shown, as on success.
            e.getMessage();
            personalizado.adapter.notifyDataSetChanged();
            personalizado.panelMensaje.setVisibility(View.GONE);
            personalizado.panelContenido.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * Fetches the custom hours on every resume, including the first start after onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();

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
        // The day sent is always diaId from the intent.
        params.put("dia", String.valueOf(diaId));
        params.put("fechas", String.valueOf(fechas));

        String tv_json_item_id = String.valueOf(agendaId);

        // The response goes to ConfigurarHorarioPersonalizadoUpdateCallback and errors to
        // ConfigurarHorarioPersonalizadoToastErrorCallback.
        ParsedJsonRequest jsObjRequest = new ParsedJsonRequest(Request.Method.POST, "https://www.booking.example/app/agenda.horarios.personalizados.php", params,
                new ConfigurarHorarioPersonalizadoUpdateCallback(this),
                new ConfigurarHorarioPersonalizadoToastErrorCallback(this)
        );

        // Each attempt waits 3000 ms, with the Volley default retries and backoff.
        int socketTimeout = 3000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(policy);

        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }



}
