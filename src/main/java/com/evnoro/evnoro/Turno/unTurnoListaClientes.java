package com.evnoro.evnoro.Turno;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.account.types.AccountTypeItem;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.turno.listeners.ClientesClickListener;
import app.turno.listeners.ClientesErrorListener;
import app.turno.listeners.ClientesResponseListener;
import app.turno.listeners.ClientesSuccessListener;
import app.turno.listeners.ClientesToastErrorListener;
import app.turno.listeners.PacienteItem;
import app.turno.listeners.PacienteSimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class unTurnoListaClientes extends AppCompatActivity {

    public String turnoId;
    public String hora;
    public String fecha;
    public int estado;
    public String tipoUsuario ="";
    public String tipoCuenta="0";

    public TextView horaView;
    public TextView fechaView;

    public RelativeLayout panelMensaje;
    public RelativeLayout panelInfo;
    public ListView lista;

    public PacienteSimpleAdapter clientesAdapter;
    public List<PacienteItem> clientes;

    public TextView opcionesView;
    public Button estadoButton;
    public Spinner cuandoSpinner;

    public NetworkChecker networkChecker;
    public DeviceInfo deviceInfo;

    public String debugTag = "xdebugunTurnoListaClientes";

    /**
     * Fills the patient list from a reply with a "feed" array. The first message is read first,
     * and a failure to read it is only logged, so the feed is still parsed.
     */
    public static void cargarClientes(unTurnoListaClientes activity, final JSONObject response) {

        try {
            JSONObject mensaje = (JSONObject) response.getJSONArray("mensajes").get(0);

            if (mensaje.getString("mensaje").toString().length() > 2) {
                mensaje.getString("mensaje").toString();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }



        try {
            JSONArray feed = response.getJSONArray("feed");

            // Cleared before refilling because this runs after every resume; without it rows would
            // repeat. If a row fails midway, the list keeps the rows added so far and the adapter
            // is not notified.
            activity.clientes.clear();

            for (int indice = 0; indice < feed.length(); indice++) {
                JSONObject turnoData = (JSONObject) feed.get(indice);

                PacienteItem turnoE = new PacienteItem(
                        turnoData.getString("paciente_id"),
                        "("+(indice+1)+") "+turnoData.getString("nombre"),
                        turnoData.getInt("motivo_id")
                );

                activity.clientes.add(turnoE);
            }

            activity.clientesAdapter.notifyDataSetChanged();

            activity.panelMensaje.setVisibility(activity.panelMensaje.GONE);
            activity.panelInfo.setVisibility(activity.panelInfo.VISIBLE);
            activity.lista.setVisibility(activity.lista.VISIBLE);


        }
        catch(JSONException e) {
            // a malformed feed leaves the loading panel on screen
        }
    }

    /**
     * Any first message longer than two characters counts as success: the result is RESULT_OK and
     * the screen closes. A shorter message leaves the button and options hidden.
     */
    public static void handleCambioEstadoResponse (unTurnoListaClientes activity, final JSONObject response) {

        try {
            JSONObject mensaje = (JSONObject) response.getJSONArray("mensajes").get(0);

            if (mensaje.getString("mensaje").toString().length() > 2) {
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();

            // Shows again the controls hidden when the request was sent, so the user can retry
            // after an unreadable reply.
            activity.estadoButton.setVisibility(activity.estadoButton.VISIBLE);
            activity.opcionesView.setVisibility(activity.opcionesView.VISIBLE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_un_turno_lista_clientes);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        Toolbar toolbar2 = (Toolbar) findViewById(R.id.toolbar);
        toolbar2.setTitle("Datos del Turno");
        setSupportActionBar(toolbar2);




        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar2.setNavigationOnClickListener(new ClientesClickListener(this));


        Intent intent = getIntent();
        turnoId = intent.getStringExtra("TURNO");
        hora = intent.getStringExtra("HORA");
        fecha  = intent.getStringExtra("FECHA");
        // A missing ESTADO defaults to 1, which is treated as an available slot and offers to hide
        // it.
        estado = intent.getIntExtra("ESTADO", 1);

        int intCONFIRMADOS = intent.getIntExtra("CONFIRMADOS", 0);

        // The stored account type replaces the field default. A missing preference yields "1", so
        // tipoUsuario becomes "cliente".
        this.tipoCuenta = PrefsHelper.getString(getApplicationContext(),"tipocuenta","1").toString();


        this.horaView = (TextView) findViewById(R.id.hora);
        this.fechaView = (TextView) findViewById(R.id.fecha);

        this.panelMensaje = (RelativeLayout)findViewById(R.id.panelmensaje);
        this.panelInfo = (RelativeLayout)findViewById(R.id.panelinfo);

        this.opcionesView = (TextView)findViewById(R.id.opciones);

        this.estadoButton = (Button)findViewById(R.id.btnestado);
        this.cuandoSpinner = (Spinner)findViewById(R.id.spinercuando);

        this.lista = (ListView)findViewById(R.id.lista);
        this.clientes = new ArrayList<PacienteItem>();

        this.clientesAdapter = new PacienteSimpleAdapter(this, this.clientes);

        this.lista.setAdapter(this.clientesAdapter);

        this.panelMensaje.setVisibility(panelMensaje.VISIBLE);
        this.panelInfo.setVisibility(panelInfo.GONE);

        this.lista.setVisibility(lista.GONE);


        // HORA and FECHA extras are required; toString on a missing extra throws.
        horaView.setText(hora.toString());
        fechaView.setText(fecha.toString());

        tipoUsuario = "paciente";

        // Only "0" gives "paciente". The prompt pluralises the word by appending "s".
        if (this.tipoCuenta.equals("0"))
            tipoUsuario = "paciente";
        else
            tipoUsuario = "cliente";

        String estadoText = "";
        String tmpFecha = "";
        String estadoSpinner;

        // Only estado 1 offers hiding; every other value offers the return to available.
        if (this.estado == 1) {
            this.estadoButton.setText("Ocultar / bloquear turno");

            estadoText = "Ocultar turno en la agenda de su sitio web que ven sus " + this.tipoUsuario + "s?";
            estadoSpinner = "Ocultar";
        }
        else {
            this.estadoButton.setText("volver a disponible");

            estadoText = "Mostrar turno como disponible en la agenda de su sitio web que ven sus " + this.tipoUsuario + "s?";
            estadoSpinner = "Volver a disponible";
        }

        List<AccountTypeItem> listaCuando = new ArrayList<>();

        // The keys 0 to 3 given here are sent as "cuando", so their order must match the server's
        // meaning. Html.fromHtml turns the &iacute; entities below into accented text.
        listaCuando.add(new AccountTypeItem(Html.fromHtml(estadoSpinner + " solo hoy "+this.hora.toString()).toString(), 0));


        // weekday named in the date text, used for the "every <day> of this month" option
        if (this.fecha.toString().indexOf("Lunes") >= 0)
            tmpFecha = "Lunes";

        // Later matches overwrite earlier ones. If no weekday is found, tmpFecha stays empty and
        // the label has no day name.
        if (this.fecha.toString().indexOf("Martes") >= 0)
            tmpFecha = "Martes";

        if (this.fecha.toString().indexOf("Miercoles") >= 0)
            tmpFecha = "Miercoles";

        if (this.fecha.toString().indexOf("Jueves") >= 0)
            tmpFecha = "Jueves";

        if (this.fecha.toString().indexOf("Viernes") >= 0)
            tmpFecha = "Viernes";

        if (this.fecha.toString().indexOf("Sabado") >= 0)
            tmpFecha = "Sabado";

        if (this.fecha.toString().indexOf("Domingo") >= 0)
            tmpFecha = "Domingo";


        listaCuando.add(new AccountTypeItem(Html.fromHtml(estadoSpinner + " todos los "+tmpFecha+" de este mes "+this.hora.toString()).toString(), 1));

        listaCuando.add(new AccountTypeItem(Html.fromHtml(estadoSpinner + " todos los d&iacute;as de esta semana "+this.hora.toString()).toString(), 2));
        listaCuando.add(new AccountTypeItem(Html.fromHtml(estadoSpinner + " todos los d&iacute;as de este mes " + this.hora.toString()).toString(), 3));



        ArrayAdapter<AccountTypeItem> spinnerArrayAdapter = new ArrayAdapter<AccountTypeItem>(getApplicationContext(), R.layout.my_spinner_dropdown_item, listaCuando);

        spinnerArrayAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);

        this.cuandoSpinner.setAdapter(spinnerArrayAdapter);
        this.cuandoSpinner.setSelection(0);


        // Copied to a final local so the anonymous listeners can read it.
        final String mensaje = estadoText;

        this.estadoButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(unTurnoListaClientes.this);

                alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialogBuilder.setTitle("");
                alertDialogBuilder.setMessage(mensaje);
                alertDialogBuilder.setNegativeButton("NO", null);
                alertDialogBuilder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        final String turnoId = unTurnoListaClientes.this.turnoId;
                        final int estado = unTurnoListaClientes.this.estado;

                        // Connectivity is checked when SI is tapped. When offline, the dialog
                        // closes and no request is sent.
                        networkChecker = new NetworkChecker(unTurnoListaClientes.this.getApplication());


                        if (networkChecker.isConnected()) {
                            // Toggles the state: estado 1 sends bloqueo 2, and any other estado
                            // sends bloqueo 1.
                            int nuevoEstado = 2;

                            // Hidden so the change cannot be sent twice while a request is
                            // pending.
                            unTurnoListaClientes.this.estadoButton.setVisibility(estadoButton.GONE);
                            unTurnoListaClientes.this.opcionesView.setVisibility(opcionesView.GONE);

                            if (estado != 1)
                                nuevoEstado = 1;


                            int cuando = 0;

                            // If the selection cannot be read as an AccountTypeItem, the request
                            // falls back to 0, this day only.
                            try {
                                cuando = ((AccountTypeItem)unTurnoListaClientes.this.cuandoSpinner.getSelectedItem()).value;
                            }
                            catch (Exception ee) {
                                cuando = 0;
                            }

                            Map<String, String> params = new HashMap();

                            params.put("tid", String.valueOf(turnoId));
                            params.put("tipocuenta", unTurnoListaClientes.this.tipoCuenta);


                            params.put("bloqueo", String.valueOf(nuevoEstado));

                            params.put("cuando", String.valueOf(cuando));

                            params.put("eid", PrefsHelper.getString(unTurnoListaClientes.this.getApplicationContext(), "eid", "0"));
                            // deviceInfo is set in onResume, which always runs before the user can
                            // tap this dialog.
                            params.put("im", unTurnoListaClientes.this.deviceInfo.deviceId);
                            params.put("iid", DeviceInfo.getInstallationId(unTurnoListaClientes.this.getApplicationContext()).toString());



                            Request<JSONObject> request = new ParsedJsonRequest(Request.Method.POST, "https://www.turnos-app.example/app/turno.cambiarestado.v2.php", params, new ClientesResponseListener(unTurnoListaClientes.this), new ClientesErrorListener(unTurnoListaClientes.this));

                            // 2000 ms per attempt with one retry and a 1.0 multiplier. That allows
                            // two attempts of 2000 ms each, about 4 s at most.
                            long MY_SOCKET_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(2);
                            request.setRetryPolicy(new DefaultRetryPolicy((int) MY_SOCKET_TIMEOUT_MS, 1, 1.0f));
                            // The "lectura" tag lets queued requests be cancelled as a group.
                            AppController.getInstance().addToRequestQueue(request, "lectura");




                        }


                    }
                });

                //showing the alert dialog
                alertDialogBuilder.show();
            }
        });


        this.lista.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                PacienteItem paciente;
                String clave;

                // The position indexes clientes directly, because the adapter is built on that
                // same list.
                paciente = (PacienteItem) unTurnoListaClientes.this.clientes.get(position);

                clave = paciente.clave;

                // An entry whose key is "0" opens the patient search for this slot instead of a
                // patient's detail.
                if (clave.equals("0")) {
                    intent = new Intent(getApplicationContext(), buscarpaciente.class);
                    intent.putExtra("TURNO", unTurnoListaClientes.this.turnoId);
                    intent.putExtra("HORA", unTurnoListaClientes.this.hora);
                    intent.putExtra("FECHA", unTurnoListaClientes.this.fecha);
                    intent.putExtra("ESTADO", unTurnoListaClientes.this.estado);
                    intent.putExtra("MOSTRAROPCIONES", false);
                }
                else {
                    clave = unTurnoListaClientes.this.clientes.get(position).clave;


                    intent = new Intent(getApplicationContext(), unTurno.class);
                    intent.putExtra("TURNO", unTurnoListaClientes.this.turnoId);
                    // The key must be numeric text, or Integer.valueOf throws
                    // NumberFormatException.
                    intent.putExtra("PACIENTEID", Integer.valueOf(unTurnoListaClientes.this.clientes.get(position).clave));
                    intent.putExtra("MOTIVOID", Integer.valueOf(unTurnoListaClientes.this.clientes.get(position).estado));
                }


                startActivity(intent);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

        // Built here rather than in onCreate, so it exists before any tap and is rebuilt on each
        // resume.
        this.deviceInfo = new DeviceInfo(getApplicationContext());

        // The list is requested on every resume, so returning from unTurno or buscarpaciente
        // reloads it.
        Map<String, String> params = new HashMap();

        params.put("equipo", this.deviceInfo.getDeviceModel());
        params.put("mail", "");
        params.put("im", this.deviceInfo.deviceId);
        params.put("iid", DeviceInfo.getInstallationId(unTurnoListaClientes.this.getApplicationContext()).toString());
        params.put("net", this.deviceInfo.carrierName);
        params.put("droid", this.deviceInfo.osVersion);
        params.put("rmid", this.deviceInfo.mobileId());
        params.put("eid", PrefsHelper.getString(unTurnoListaClientes.this.getApplicationContext(), "eid", "0"));

        // A missing TURNO extra is sent as the text "null".
        params.put("tid", String.valueOf(this.turnoId));


        Request<JSONObject> request = new ParsedJsonRequest(Request.Method.POST, "https://www.turnos-app.example/app/turno.listaclientes.php", params, new ClientesSuccessListener(this), new ClientesToastErrorListener(this));
        // 3000 ms per attempt with one retry, so up to two attempts and about 6 s before the error
        // listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

}
