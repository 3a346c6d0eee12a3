/*
 * Lists the time slots of one agenda day, fetched from the server, and lets the user hide or
 * unhide them for the client-facing agenda. On resume, loadTurnos posts the agenda id and date,
 * and parseTurnos refills the shared turnos list behind the adapter. Tapping a row flips that
 * slot's visible flag locally, then posts the full and hidden slot lists. The two buttons confirm
 * in a dialog, then call sendBlockAll with 1 or 0. Every request hides the list and shows the
 * progress bar; parseTurnos is the shown code that reverses this.
 */
package com.evnoro.evnoro.Agenda;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.agenda.HorarioAdapter;
import app.agenda.OcultarTurnosClickListener;
import app.agenda.OcultarTurnosErrorListener;
import app.agenda.OcultarTurnosFailListener;
import app.agenda.OcultarTurnosOkListener;
import app.agenda.OcultarTurnosResponseListener;
import app.account.model.OptionItem;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OcultarTurnos extends AppCompatActivity {
    /**
     * Replaced with a fresh checker on every load or send, so each request checks connectivity at
     * the moment it is made.
     */
    public NetworkChecker connectivity;
    public int agendaId;
    public String selectedDate;
    public Button hideAllButton,unhideAllButton;
    public ListView turnosList;
    public HorarioAdapter adapter;
    public ProgressBar progressBar;
    /**
     * Backs the adapter; parseTurnos clears and refills this same instance rather than assigning a
     * new list.
     */
    public List<OptionItem> turnos;
    /**
     * Holds the visible value written by the most recent row tap: 1 when a hidden slot was made
     * visible, 0 when a visible one was hidden.
     */
    public int selectionState = 0;
    public DeviceInfo deviceInfo;
    public String logTag = "xdebug OcultarTurnos";


    /**
     * Reads the "turnos" array of the response into OptionItems and then shows the list. Each
     * entry must carry "dia", "horario", "cerrado" and "disponible"; a missing key or a non-object
     * entry throws JSONException and ends the loop early.
     */
    public static void parseTurnos(OcultarTurnos ctx, JSONObject response) {
        try {
            JSONArray jarray = response.getJSONArray("turnos");
            // Clearing first stops repeated loads, one on every resume, from piling up duplicate
            // rows.
            ctx.turnos.clear();

            for (int i = 0; i < jarray.length(); ++i) {
                JSONObject jsonobject = (JSONObject) jarray.get(i);
                OptionItem horario = new OptionItem(jsonobject.getString("dia"), jsonobject.getString("horario"), jsonobject.getInt("cerrado"));
                // A "disponible" of 0 marks the slot as hidden; the row-click handler treats it
                // the same way.
                horario.visible = jsonobject.getInt("disponible");

                ctx.turnos.add(horario);

            }
            // Reached only when every entry parsed; the catch below shows the rows read so far.
            ctx.adapter.notifyDataSetChanged();
            ctx.turnosList.setVisibility(View.VISIBLE);
            ctx.progressBar.setVisibility(View.GONE);

        } catch (JSONException e) {

            // The catch also runs when "turnos" is absent, leaving the list empty after the clear
            // above.
            ctx.adapter.notifyDataSetChanged();
            ctx.turnosList.setVisibility(View.VISIBLE);
            ctx.progressBar.setVisibility(View.GONE);
        }

    }

    /*
     *  Bloquear / desbloquear todos los turnos del dia
     *
     */
    public static void sendBlockAll(OcultarTurnos ctx, int estado) {

        // When offline the method returns without any message, and the list stays as it was.
        ctx.connectivity = new NetworkChecker(ctx.getApplicationContext());
        if (ctx.connectivity.isConnected()) {
            String imEncriptado = ctx.deviceInfo.deviceId;
            DeviceInfo.getInstallationId(ctx.getApplicationContext());
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("fecha", ctx.selectedDate);
            params.put("agendaid", String.valueOf(ctx.agendaId));
            // Here 1 asks the server to block every slot of the date and 0 to unblock them,
            // matching the two buttons.
            params.put("bloqueo", String.valueOf(estado));
            params.put("im", ctx.deviceInfo.deviceId);
            params.put("iid", DeviceInfo.getInstallationId(ctx.getApplicationContext()).toString());
            String eid = PrefsHelper.getString(ctx.getApplicationContext(), "eid", "0");
            params.put("eid", eid);

            // The list stays hidden until some later call makes it visible again.
            ctx.turnosList.setVisibility(View.GONE);
            ctx.progressBar.setVisibility(View.VISIBLE);

            ParsedJsonRequest request = new ParsedJsonRequest(Request.Method.POST, "https://www.turnos.example/app/agenda.turno.bloqueartodo.php", params, new OcultarTurnosResponseListener(ctx), new OcultarTurnosErrorListener(ctx));
            // Volley policy: a 2 second timeout and a single retry.
            request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(2), 1, 1f));
            AppController.getInstance().addToRequestQueue(request, "lectura");
        }
    }

    /*
     * Mostrar mensaje del server
     * */
    public static void showServerMessage(OcultarTurnos ctx, JSONObject response) {
        // Shows the first entry of "mensajes" as a toast. An empty array makes get(0) throw, and
        // the catch then ignores the case.
        try {
            JSONArray jarray = response.getJSONArray("mensajes");
            JSONObject jobj = (JSONObject) jarray.get(0);
            String mensaje = jobj.getString("mensaje");
            // Texts of two characters or fewer, such as "ok", are neither shown nor followed by a
            // reload.
            if (mensaje.length() > 2) {
                Toast.makeText(ctx.getApplicationContext(), jobj.getString("mensaje").toString(), Toast.LENGTH_LONG).show();
                // Reloads the slots so the rows reflect whatever the server just changed.
                ctx.loadTurnos();
            }
        } catch (JSONException e) {
         //    no hay mensajes del server
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ocultar_turnos);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // PARAMETROS RECIBIDOS EN EL INTENT
        Intent intent = getIntent();
        // Falls back to 0 when the caller passes no agenda id.
        agendaId = intent.getIntExtra("AGENDA", 0);
        // Null when the extra is absent; the title then reads "Ocultar turnos null", and
        // loadTurnos sends the string "null" as fecha.
        selectedDate = intent.getStringExtra("FECHA");

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Ocultar turnos "+selectedDate);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new OcultarTurnosClickListener(this));


        deviceInfo = new DeviceInfo(this.getApplicationContext());

        hideAllButton = (Button) findViewById(R.id.btnocultartodo);
        unhideAllButton = (Button) findViewById(R.id.btndesbloqueartodo);

        progressBar = (ProgressBar) findViewById(R.id.mensaje);
        turnosList = (ListView) findViewById(R.id.lista);
        turnos = new ArrayList<OptionItem>();
        // The adapter is built on the list created just above, so both must stay the same object
        // for notifyDataSetChanged to show new rows.
        adapter = new HorarioAdapter(this, turnos);

        turnosList.setAdapter(adapter);


        hideAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Both buttons only confirm here; no request leaves until SI is pressed, and
                    // NO just closes the dialog.
                    String label = "Bloquear / ocultar turnos del día "+selectedDate+" en la agenda que ve el cliente ?";

                    AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(OcultarTurnos.this);
                    dlgAlert.setIcon(android.R.drawable.ic_dialog_alert);
                    dlgAlert.setMessage(label);
                    dlgAlert.setTitle("");
                    dlgAlert.setPositiveButton("SI",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    sendBlockAll(OcultarTurnos.this, 1);
                                }
                            });
                    dlgAlert.setNegativeButton("NO", null);
                    dlgAlert.create().show();
                }
                catch(Exception e)
                {

                }
            }
        });
        unhideAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {


                    String label = "Desea desbloquear todos los turnos bloqueados / ocultos del día "+selectedDate+" en la agenda que ve el cliente ?";

                    AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(OcultarTurnos.this);
                    dlgAlert.setIcon(android.R.drawable.ic_dialog_alert);
                    dlgAlert.setMessage(label);
                    dlgAlert.setTitle("");
                    dlgAlert.setPositiveButton("SI",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    sendBlockAll(OcultarTurnos.this, 0);
                                }
                            });
                    dlgAlert.setNegativeButton("NO", null);
                    dlgAlert.create().show();
                }
                catch(Exception e)
                {

                }
            }
        });

        //=================================LISTENER DEL CLICK EN LA LISTA==========================
        turnosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Flips the tapped slot and sends the whole day's state, not just the tapped slot.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // ACTUALIZAR FLAGS DE HORARIOS  OCULTOS Y MOSTRADOS
                if(turnos.get(position).visible == 0) {
                    // Toggle rule: 0 becomes 1 and any other value becomes 0, so a stray value
                    // such as 2 ends up hidden.
                    selectionState = 1;
                }
                else
                {
                    selectionState = 0;
                }


                // Written before the loop below, so the lists that are sent already include this
                // tap.
                turnos.get(position).visible = selectionState;

                // ENVIAR DATOS TODOS Y OCULTOS AL SERVER
                String todos = "";
                String ocultos = "";
                for(int i = 0; i < turnos.size(); i++) {


                    if(turnos.get(i).visible == 0) {
                        ocultos = ocultos + turnos.get(i).url.toString().replace("hs","") + ",";
                    }
                    todos = todos + turnos.get(i).url.toString().replace("hs","") + ",";
                }


                deviceInfo = new DeviceInfo(getApplicationContext());
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("equipo", deviceInfo.getDeviceModel());
                params.put("mail","");
                params.put("im",deviceInfo.deviceId);
                params.put("iid",DeviceInfo.getInstallationId(getApplicationContext()).toString());
                params.put("net",deviceInfo.carrierName);
                params.put("droid",deviceInfo.osVersion);
                params.put("rmid",deviceInfo.mobileId());
                String eid = PrefsHelper.getString(getApplicationContext(), "eid", "0");
                params.put("eid",eid);
                params.put("idagenda",String.valueOf(agendaId));
                params.put("fecha",String.valueOf(selectedDate));
                params.put("todo",String.valueOf(todos));
                params.put("ocultos",String.valueOf(ocultos));
                String idagenda = String.valueOf(agendaId);

                // The list stays hidden after this post; parseTurnos is the shown code that makes
                // it visible again.
                turnosList.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                ParsedJsonRequest request = new ParsedJsonRequest(Request.Method.POST, "https://www.turnos.example/app/ocultar.actualizar.php", params, new OcultarTurnosOkListener(OcultarTurnos.this), new OcultarTurnosFailListener(OcultarTurnos.this));
                // A 3000 ms timeout with one retry.
                request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
                AppController.getInstance().addToRequestQueue(request);

                // Redraws the flipped row right away, without waiting for the server's answer.
                adapter.notifyDataSetChanged();



            }
        });


    }

    /*
    * LEER HORARIOS OCULTOS DEL SERVIDOR
    * */
    public void loadTurnos() {

        connectivity = new NetworkChecker(getApplication());
        // With no connection nothing is requested, and the list keeps its previous rows and
        // visibility.
        if (!connectivity.isConnected()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("idagenda",String.valueOf(agendaId));
        params.put("fecha",String.valueOf(selectedDate));
        String eid = PrefsHelper.getString(getApplicationContext(), "eid", "0");
        params.put("eid",eid);
        params.put("im",deviceInfo.deviceId);
        params.put("iid",DeviceInfo.getInstallationId(this.getApplicationContext()).toString());



        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // A null response is ignored, which leaves the progress bar showing and the list
                // hidden.
                if (response != null) {
                    parseTurnos(OcultarTurnos.this, response);
                }
            }
        };

        Response.ErrorListener errorListener = new OcultarTurnosErrorListener(this);

        turnosList.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ParsedJsonRequest request = new ParsedJsonRequest(Request.Method.POST, "https://www.turnos.example/app/ocultar.turnos.php", params, responseListener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));

        AppController.getInstance().addToRequestQueue(request);
    }



    @Override
    public void onResume(){
        super.onResume();
        // onResume runs after onCreate, so the views and deviceInfo used by loadTurnos already
        // exist; returning to the screen always refetches.
        loadTurnos();
    }
}
