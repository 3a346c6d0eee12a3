/*
 * Lists system announcements and opens the chosen one in MensajeSistemaCompleto. onCreate wires
 * the list to MensajeAdapter over the mensajes list and shows the waiting panel. On each resume,
 * but only when NetworkChecker reports a connection, the stored eid, device id and installation id
 * are posted. MensajesSistemaLoadCallback or MensajesSistemaErrorCallback then receives the
 * result.
 */
package com.evnoro.evnoro.Config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.account.model.MensajeAdapter;
import app.account.model.MensajeEntry;
import app.account.model.MensajesSistemaClickListener;
import app.account.model.MensajesSistemaErrorCallback;
import app.account.model.MensajesSistemaLoadCallback;
import app.net.NetworkChecker;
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

public class MensajesSistema extends AppCompatActivity {

    public ListView listView;
    public MensajeAdapter adapter;
    public String logTag = "MensajesSistema";
    /**
     * Backing list handed to MensajeAdapter when the activity is created.
     */
    public List<MensajeEntry> mensajes;

    public RelativeLayout panelMensaje;
    public RelativeLayout panelContenido;
    public NetworkChecker connection;

    public DeviceInfo deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mensaje_sistema);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Anuncios del sistema");
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new MensajesSistemaClickListener(this));
        panelMensaje = findViewById(R.id.panelmensaje);
        panelContenido = findViewById(R.id.panelcontenido);

        TextView mensaje = findViewById(R.id.mensaje);
        ProgressBar progressBar = findViewById(R.id.progressbar);

        listView = (ListView) findViewById(R.id.list);

        mensajes = new ArrayList<MensajeEntry>();

        adapter = new MensajeAdapter(this, mensajes);
        listView.setAdapter(adapter);

        panelMensaje.setVisibility(View.VISIBLE);
        panelContenido.setVisibility(View.GONE);

        // Created once here and reused by every onResume for the device id.
        deviceInfo = new DeviceInfo(getApplicationContext());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                    // entrar
                    if (adapter.mensajeEntries.get(position).mensajeId > 0) {
                        // Only entries with a positive mensajeId open the detail screen; taps on
                        // other rows do nothing. The id travels as the MENSAJEID extra that
                        // MensajeSistemaCompleto reads.
                        final Intent intent = new Intent(getApplicationContext(), MensajeSistemaCompleto.class);
                        intent.putExtra("MENSAJEID", adapter.mensajeEntries.get(position).mensajeId);
                        startActivity(intent);
                    }

                    String tag = "position " + position + " > " + mensajes.get(position).mensajeId;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new NetworkChecker is made on each resume. Without a connection no request is sent,
        // and the panels keep their previous state, which right after onCreate is the waiting
        // panel.
        connection = new NetworkChecker( getApplication());
        if (connection.isConnected()) {

            panelMensaje.setVisibility(View.VISIBLE);
            panelContenido.setVisibility(View.GONE);

            Map<String, String> params = new HashMap<String, String>();
            // eid defaults to "0" when nothing is stored.
            params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
            params.put("im", deviceInfo.deviceId);
            String iid = DeviceInfo.getInstallationId(getApplicationContext()).toString();
            params.put("iid", iid);

            // Only the three identity fields are posted, and both callbacks receive this activity.
            ParsedJsonRequest jsObjRequest = new ParsedJsonRequest(Request.Method.POST, "https://www.booking.example/app/sistema.mensajes.php", params, new MensajesSistemaLoadCallback(this), new MensajesSistemaErrorCallback(this));
            // 3000 ms initial socket timeout, with Volley's default retry count and backoff
            // multiplier.
            int socketTimeout = 3000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsObjRequest.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(jsObjRequest);
        }
    }
}
