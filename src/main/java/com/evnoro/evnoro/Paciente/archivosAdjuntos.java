package com.evnoro.evnoro.Paciente;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.patient.ui.AdjuntoAdapter;
import app.patient.ui.ArchivosAdjuntosClickListener;
import app.patient.ui.ArchivosAdjuntosErrorListener;
import app.patient.ui.ArchivosAdjuntosJsonListener;
import app.patient.ui.AdjuntoItem;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the attachments of the patient given by the PACIENTEID extra (0 when missing) and opens
 * the edit or add screens.
 */
public class archivosAdjuntos extends AppCompatActivity {

    public String debugTag = "xdebug";

    public RelativeLayout panelMensaje;
    public RelativeLayout panelContenido;

    // Internet dectector
    public NetworkChecker connectionDetector;

    public Button agregarButton;

    public ListView listView;
    public AdjuntoAdapter adapter;
    public List<AdjuntoItem> archivos;

    public DeviceInfo deviceInfo;

    public int pacienteId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paciente_archivosadjuntos);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Archivos adjuntos");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new ArchivosAdjuntosClickListener(this));

        // Get intent data
        Intent i = getIntent();

        pacienteId = i.getIntExtra("PACIENTEID", 0);

        // panel mensaje
        panelMensaje = (RelativeLayout) findViewById(R.id.panelmensaje);

        // Panel contenido
        panelContenido = (RelativeLayout) findViewById(R.id.panelcontenido);

        agregarButton = (Button) findViewById(R.id.agregararchivo);
        listView = (ListView) findViewById(R.id.list);

        // The adapter holds this same list instance. loadFeed clears and refills it in place, so
        // reassigning archivos would leave the adapter showing the old list.
        archivos = new ArrayList<>();
        adapter = new AdjuntoAdapter(this, archivos);
        listView.setAdapter(adapter);

        // Mostramos mensaje
        this.panelMensaje.setVisibility(View.VISIBLE);

        // Ocultar contenido
        this.panelContenido.setVisibility(View.GONE);

        deviceInfo = new DeviceInfo(getApplicationContext());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Only open attachments with a valid id
                if (archivos.get(position).archivoId > 0) {

                    Intent i = new Intent(getApplicationContext(),
                            archivoEditar.class);
                    // Pasar id seleccionado
                    i.putExtra("ARCHIVOID", archivos.get(position).archivoId);
                    startActivity(i);
                }
            }
        });

        agregarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getApplicationContext(),
                        archivoAdjuntoAgregar.class);
                // Pasar id paciente
                i.putExtra("PACIENTEID", pacienteId);
                startActivity(i);
            }
        });

    }

    /**
     * Two independent passes. A missing mensajes array only skips the toast, and the feed is still
     * read. If any feed entry fails to parse, the whole list is cleared, including entries already
     * added. The content panel is shown in every case.
     */
    public static void loadFeed(archivosAdjuntos feed, JSONObject o) {

        try {
            JSONObject objeto = (JSONObject) o.getJSONArray("mensajes").get(0);

            String msg = objeto.getString("mensaje").toString();

            if (msg.length() > 1) {

                Toast toast = Toast.makeText(feed.getApplicationContext(),
                        objeto.getString("mensaje").toString(),
                        Toast.LENGTH_LONG);
                toast.show();

                msg = objeto.getString("mensaje");

            }

        } catch (JSONException e) {
            e.printStackTrace();
            e.getMessage();
            o.toString();
        }

        try {

            // Borramos los anteriores
            feed.archivos.clear();

            JSONArray feedArray = o.getJSONArray("feed");
            feedArray.length();

            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);

                AdjuntoItem item = new AdjuntoItem(
                        feedObj.getInt("archivo_id"),
                        feed.pacienteId,
                        feedObj.getInt("establecimiento_id"),
                        feedObj.getString("fecha"),
                        feedObj.getString("detalle"),
                        feedObj.getString("nombre"),
                        feedObj.getInt("tipo"),
                        feedObj.getInt("disponibledescargawebcliente"),
                        feedObj.getString("archivourl"));

                feed.archivos.add(item);

                String imagePath = feedObj.getString("archivourl");

                int tipoAdjunto = feedObj.getInt("tipo");

                // habilitar boton agregar archivo adjunto
                feed.agregarButton.setVisibility(View.VISIBLE);
                if (feedObj.getString("detalle").toString().equals("Solo para cuentas pagas")) {
                    feed.agregarButton.setVisibility(View.GONE);
                }
            }

            feed.adapter.notifyDataSetChanged();

        } catch (JSONException e) {

            // Borramos los anteriores
            feed.archivos.clear();
            // clear adapter
            feed.adapter.notifyDataSetChanged();

            e.getMessage();
        }

        feed.panelMensaje.setVisibility(View.GONE);
        feed.panelContenido.setVisibility(View.VISIBLE);

    }

    /**
     * Reloads on every resume, so the list is refreshed after returning from the screens opened
     * here. When offline the panels keep their previous state; on first start that is the loading
     * panel set in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();

        // check if Internet present or not
        connectionDetector = new NetworkChecker(getApplication());
        // get Internet status
        boolean isInternetPresent = connectionDetector
                .isConnected();

        if (isInternetPresent) {

            // Mostramos mensaje
            this.panelMensaje.setVisibility(View.VISIBLE);

            // Ocultar contenido
            this.panelContenido.setVisibility(View.GONE);

            // Request a json response from the provided URL
            Map<String, String> params = new HashMap<String, String>();
            params.put("pid", String.valueOf(pacienteId));
            params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
            params.put("im", deviceInfo.deviceId);
            params.put("iid", deviceInfo.getInstallationId(getApplicationContext()).toString());

            ParsedJsonRequest jsonObjReq = new ParsedJsonRequest(
                    Request.Method.POST,
                    "https://www.appointments.example/app/paciente.adjuntos.listar.php",
                    params, new ArchivosAdjuntosJsonListener(archivosAdjuntos.this), new ArchivosAdjuntosErrorListener(archivosAdjuntos.this));


            // 3000 ms timeout with one retry at 6000 ms, multiplier 1.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
            // add the request object to the queue to be executed
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }
    }
}
