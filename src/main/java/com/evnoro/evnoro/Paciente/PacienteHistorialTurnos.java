package com.evnoro.evnoro.Paciente;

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
import com.evnoro.evnoro.Turno.unTurno;
import com.evnoro.evnoro.Volley.AppController;

import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.patient.ui.HistorialAdapter;
import app.patient.ui.HistorialClickListener;
import app.patient.ui.HistorialErrorListener;
import app.patient.ui.HistorialItem;
import app.patient.ui.HistorialJsonListener;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PacienteHistorialTurnos extends AppCompatActivity {

    //Controles en la interfaz del usuario
    public RelativeLayout messagePanel;
    public RelativeLayout contentPanel;
    public ListView turnosList;

    //Listas ordenadoras para los turnos
    public List<HistorialItem> turnos;
    public HistorialAdapter turnosAdapter;

    //Definición del sistema de verificación de conectividad con Internet
    public NetworkChecker connectionChecker;
    public String networkType = "internet";

    //Datos recibidos por la activity
    public int pacienteId;

    public DeviceInfo deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paciente_historial_turnos);

        //Definición de la toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // "tipocuenta" equal to "0" gives the patient title. Any other value, including the
        // default "1", gives the client title.
        toolbar.setTitle(PrefsHelper.getString(getApplicationContext(), "tipocuenta", "1").toString().equals("0")?"Turnos del Paciente":"Turnos del Cliente");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new HistorialClickListener(this));

        //Verificar los datos recibidos en la activity
        Intent intent = getIntent();
        // A missing extra still sends "pid" as "0".
        pacienteId = intent.getIntExtra("PACIENTEID", 0); //Si no llega, obtendrá 0

        //Definición de los adaptadores para la lista de turnos
        messagePanel = findViewById(R.id.panelmensaje);
        contentPanel = findViewById(R.id.panelcontenido);
        turnosList = findViewById(R.id.list);
        turnos = new ArrayList<>();
        turnosAdapter = new HistorialAdapter(this, turnos);
        turnosList.setAdapter(turnosAdapter);
        messagePanel.setVisibility(View.VISIBLE);
        contentPanel.setVisibility(View.GONE);
        deviceInfo = new DeviceInfo(getApplicationContext());

        //Verificación de la conexión a Internet
        connectionChecker = new NetworkChecker(getApplication());

        // Si hay conexión a Internet en este momento
        if (connectionChecker.isConnected()) {
            messagePanel.setVisibility(View.VISIBLE);
            contentPanel.setVisibility(View.GONE);
            HashMap<String, String> params = new HashMap<>();

            //Preparar los parametros a enviar en el request
            params.put("pid", String.valueOf(pacienteId)); //ID del paciente
            params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
            params.put("im", deviceInfo.deviceId); //ID del teléfono
            params.put("iid" , DeviceInfo.getInstallationId(getApplicationContext()).toString()); //ID de la instalación

            Request<?> request = new ParsedJsonRequest(
                Request.Method.POST, "https://www.turnos-app.example/app/paciente.historialturnos.php",
                    params, new HistorialJsonListener(PacienteHistorialTurnos.this), new HistorialErrorListener(PacienteHistorialTurnos.this));
            // 3000 ms timeout, one retry and a backoff multiplier of 1.0. That gives at most two
            // attempts of about 3 s each before the error listener runs.
            request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0F));

            // Agregando "request" a la cola de solicitudes
            AppController.getInstance().addToRequestQueue(request);
        }

        turnosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only items whose title is longer than 2 characters open the detail screen.
                if (turnos.get(position).title.length() > 2) {
                    Intent intent = new Intent(getApplicationContext(), unTurno.class);
                    intent.putExtra("TURNO" , turnos.get(position).title);
                    // "PACIENTEID" is filled from the item's type field, not from this screen's
                    // pacienteId.
                    intent.putExtra("PACIENTEID" , turnos.get(position).type);
                    intent.putExtra("MOTIVOID" , turnos.get(position).fileType);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Handles the server reply for this activity, which is passed in as the first argument.
     * "mensajes" and "feed" are parsed in separate try blocks, so a missing or malformed
     * "mensajes" does not stop the list from loading. Both panels are always switched at the end,
     * even when both steps fail.
     */
    public static void parseTurnosResponse(PacienteHistorialTurnos jsonData, JSONObject response) {

        //Parsear en la respuesta los datos de los mensajes
        try {
            JSONArray mensajesJson = response.getJSONArray("mensajes");
            JSONObject mensaje;
            // Only the first message is read. An empty "mensajes" array throws JSONException,
            // which is caught below, so no toast is shown.
            mensaje = (JSONObject) mensajesJson.get(0);
            // A message of 0 or 1 characters counts as no message.
            if (mensaje.getString("mensaje").toString().length() > 1) {
                Toast toast = Toast.makeText(
                        jsonData.getApplicationContext(),
                        mensaje.getString("mensaje").toString(),
                        Toast.LENGTH_LONG);
                toast.show();
                mensaje.getString("mensaje");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Parsear la respuesta obteniendo los datos de la lista de turnos
        try {
            // The list is cleared and refilled in place, not replaced, because the adapter holds
            // this same list instance. Clearing first keeps a repeated reply from duplicating
            // entries.
            jsonData.turnos.clear();
            JSONObject jLista;
            JSONArray feed = response.getJSONArray("feed");
            String dato = String.valueOf(feed.length());
            for (int i = 0; i < feed.length(); i++) {
                jLista = (JSONObject) feed.get(i);
                HistorialItem turno;
                turno = new HistorialItem(
                        jLista.getString("turno_id"),
                        jLista.getInt("agenda_id"),
                        jLista.getInt("usuario_id"),
                        jLista.getString("hora"),
                        jLista.getString("dia"),
                        jLista.getInt("estado"),
                        jLista.getString("datosadicionales"),
                        jLista.getInt("paciente_id"),
                        jLista.getInt("primeravez"));
                // motivo_id goes into fileType and is sent back as "MOTIVOID" when the item is
                // opened.
                turno.fileType = jLista.getInt("motivo_id");
                turno.detail = jLista.getString("agendanombre");
                jsonData.turnos.add(turno);
            }
            jsonData.turnosAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // A missing or mistyped field in any item empties the whole list, including the items
            // already parsed, so the user sees an empty list rather than a partial one.
            jsonData.turnos.clear();
            jsonData.turnosAdapter.notifyDataSetChanged();
            String dato = e.getMessage();
        }

        //Ocultar el mensaje temporal y mostrar el contenido verdadero
        jsonData.messagePanel.setVisibility(View.GONE);
        jsonData.contentPanel.setVisibility(View.VISIBLE);
    }
}
