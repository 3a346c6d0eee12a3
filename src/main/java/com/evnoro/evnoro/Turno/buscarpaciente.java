package com.evnoro.evnoro.Turno;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;
import com.evnoro.evnoro.Paciente.unPaciente;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.turno.listeners.BuscarPacienteClickListener;
import app.turno.listeners.BuscarPacienteDetailErrorListener;
import app.turno.listeners.BuscarPacienteDetailListener;
import app.turno.listeners.BuscarPacienteErrorListener;
import app.turno.listeners.BuscarPacienteResponseListener;
import app.turno.listeners.PacienteFilterableAdapter;
import app.turno.listeners.PacienteItem;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.account.types.AccountTypeItem;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/*
    se debe pasar 3 parametros TURNO + HORA + FECHA
 */

public class buscarpaciente extends AppCompatActivity {

    public TextView horaView;
    public TextView fechaView;
    public TextInputLayout searchLayout;
    public EditText searchInput;
    public  TextView titleView;

    public List<PacienteItem> patients;

    public Spinner whenSpinner;
    public Button stateButton;
    public TextView optionsView;
    public TextView header;
    public  String confirmMessage;

    public  Boolean showOptions = true;

    public  String turnoId;
    public  String hora;
    public String fecha;
    public  int estado;
    /**
     * 0 means the full layout with the title and a 42sp time. 1 means the compact layout used
     * while a search is typed. It lets the size change run once per transition rather than on
     * every keystroke.
     */
    public  int searchState = 0;
    public String logTag = "xdebugbuscarpaciente";
    public  String userLabel = "";
    public  String accountType = "0";

    public DeviceInfo deviceInfo = null;
    public NetworkChecker connectivity;

    public PacienteFilterableAdapter patientAdapter;
    public ListView resultList;
    public RelativeLayout messagePanel;

    /**
     * Expects the extras TURNO, HORA and FECHA (strings), plus ESTADO (defaults to 1) and
     * MOSTRAROPCIONES (defaults to true). ESTADO 1 offers hiding the slot; any other value offers
     * making it available again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscarpaciente);

        // Account type "0" uses patient wording ("paciente"); any other value, including the
        // default "1", uses client wording ("cliente").
        accountType = PrefsHelper.getString(getApplicationContext(), "tipocuenta", "1").toString();


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        String titleText = "";
        if(accountType.equals("0")){
            titleText = "Asignar paciente";
        }else{
            titleText = "Asignar cliente";
        }
        toolbar.setTitle(titleText);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new BuscarPacienteClickListener(this));

        final Intent intent = getIntent();
        turnoId = intent.getStringExtra("TURNO");
        hora = intent.getStringExtra("HORA");
        fecha = intent.getStringExtra("FECHA");
        estado = intent.getIntExtra("ESTADO", 1);
        showOptions = intent.getBooleanExtra("MOSTRAROPCIONES", true);

        resultList = findViewById(R.id.list);
        messagePanel = findViewById(R.id.panelmensaje);
        searchInput = findViewById(R.id.inputBuscarlocalidad);
        horaView = findViewById(R.id.hora);
        fechaView = findViewById(R.id.fecha);
        titleView = findViewById(R.id.titulo);
        optionsView = findViewById(R.id.opciones);
        stateButton = findViewById(R.id.btnestado);
        whenSpinner = findViewById(R.id.spinercuando);
        searchLayout = findViewById(R.id.dtnombre);

        /*
            Agenda:

            horaView > hora donde se va a poner el turno
            fechaView > dia que se va a poner el turno
         */

        try{
            // If HORA or FECHA is missing, toString() throws. Both are then reset to "", even if
            // one was valid. The spinner labels below call hora.toString() and fecha.toString(),
            // so they need non-null values here.
            horaView.setText(hora.toString());
            fechaView.setText(fecha.toString());
        }catch (Exception ex){
            hora = "";
            fecha = "";
        }

        deviceInfo = new DeviceInfo(getApplicationContext());

        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                // Show the keyboard
            }
        } catch (Exception e) {
        }

        searchInput.requestFocus();

        userLabel = "cliente";
        if(accountType.equals("0")){
            userLabel = "paciente";
        }

        String messageLabel;
        String buttonLabel = "Ocultar / bloquear turno";
        if(estado == 1) {
            stateButton.setText(buttonLabel);
            messageLabel = "Ocultar";
            confirmMessage = "Ocultar turno en la agenda de su sitio web que ven sus " + userLabel + "s?";
        }else{
            buttonLabel = "volver a disponible";
            stateButton.setText(buttonLabel);
            messageLabel = "Volver a disponible";
            confirmMessage = "Mostrar turno como disponible en la agenda de su sitio web que ven sus " + userLabel + "s?";
        }

        if(showOptions) {
            stateButton.setVisibility(View.VISIBLE);
            optionsView.setVisibility(View.VISIBLE);
            whenSpinner.setVisibility(View.VISIBLE);
        }else{
            stateButton.setVisibility(View.GONE);
            optionsView.setVisibility(View.GONE);
            whenSpinner.setVisibility(View.GONE);
        }

        optionsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // alterna la seccion de busqueda
                int visibility;
                // The options link toggles the whole search section, and the title's current
                // visibility decides the direction.
                if (titleView.getVisibility() == View.VISIBLE) {
                    visibility = View.GONE;
                } else {
                    visibility = View.VISIBLE;
                }
                titleView.setVisibility(visibility);
                searchLayout.setVisibility(visibility);
                resultList.setVisibility(visibility);
            }
        });

        titleView.setText("Buscar " + userLabel + " por Nombre o Documento");

        //Calculo varios dias en que se puede asignar el turno
            String weekDay = "";


            ArrayList<AccountTypeItem> spinneritems = new ArrayList<> ();
            // Html.fromHtml turns entities such as &iacute; into plain characters, so the spinner
            // shows "días" and not the raw markup. Each item's number (0 to 3) is sent as "cuando"
            // when the state is changed.
            spinneritems.add(new AccountTypeItem(Html.fromHtml(messageLabel + " solo hoy " + hora.toString()).toString(), 0));

        if(fecha.toString().indexOf("Lunes") >= 0) weekDay = "Lunes";
        if(fecha.toString().indexOf("Martes") >= 0) weekDay = "Martes";
        if(fecha.toString().indexOf("Miercoles") >= 0) weekDay = "Miercoles";
        if(fecha.toString().indexOf("Jueves") >= 0) weekDay = "Jueves";
        if(fecha.toString().indexOf("Viernes") >= 0) weekDay = "Viernes";
        if(fecha.toString().indexOf("Sabado") >= 0) weekDay = "Sabado";
        if(fecha.toString().indexOf("Domingo") >= 0) weekDay = "Domingo";

            spinneritems.add(new AccountTypeItem(Html.fromHtml(messageLabel + " todos los " + weekDay + " de este mes " + hora.toString()).toString(), 1));

            spinneritems.add(new AccountTypeItem(Html.fromHtml(messageLabel + " todos los d&iacute;as de esta semana " + hora.toString()).toString(), 2));

            spinneritems.add(new AccountTypeItem(Html.fromHtml(messageLabel + " todos los d&iacute;as de este mes " + hora.toString()).toString(), 3));



            ArrayAdapter<AccountTypeItem> adapter = new ArrayAdapter<AccountTypeItem> (this.getApplicationContext(), R.layout.my_spinner_dropdown_item, spinneritems);
            adapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
            whenSpinner.setAdapter(adapter);
            whenSpinner.setSelection(0);

        stateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(buscarpaciente.this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle("");
                builder.setMessage(confirmMessage);
                builder.setNegativeButton("NO", null);
                DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // These copy the values at confirmation time, which are the ones sent to
                        // the server.
                        String localturnoId = turnoId;
                        int localestado = estado;

                        connectivity = new NetworkChecker(getApplication());
                        if (connectivity.isConnected()) {
                            // Hiding the button and options here stops a second submission while
                            // the request is in flight. checkMessage shows them again only when
                            // the reply cannot be parsed.
                            stateButton.setVisibility(View.GONE);
                            optionsView.setVisibility(View.GONE);
                            // The new state is the opposite of the current one: estado 1 sends
                            // bloqueo 2, and anything else sends bloqueo 1.
                            int nroestado = 1;

                            if(localestado == 1){
                                nroestado = 2;
                            }
                            //CAMBIAR ESTADO PARA MIS PACIENTES necesito:   TID, ESTADO y condiciones

                            HashMap<String, String> params = new HashMap<String, String>();
                            int cuando = 0;
                            try {
                                AccountTypeItem when = (AccountTypeItem) whenSpinner.getSelectedItem();
                                cuando = when.value;
                            }catch(Exception e){
                                cuando = 0;
                            }
                            params.put("tid", String.valueOf(localturnoId));
                            params.put("tipocuenta", accountType);
                            params.put("bloqueo", String.valueOf(nroestado));
                            params.put("cuando", String.valueOf(cuando));
                            params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
                            params.put("im", deviceInfo.deviceId);
                            params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());

                            ParsedJsonRequest request = new ParsedJsonRequest(Request.Method.POST,
                                    "https://www.agenda.example/app/turno.cambiarestado.v2.php", params, new BuscarPacienteResponseListener(buscarpaciente.this), new BuscarPacienteErrorListener(buscarpaciente.this));

                            // Timeout per attempt is 2000 ms. The search request below uses 3000
                            // ms.
                            request.setRetryPolicy(new DefaultRetryPolicy(
                                    (int) TimeUnit.SECONDS.toMillis(2L),
                                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                            // This request is queued under the tag "lectura"; the search request
                            // under "busqueda".
                            AppController.getInstance().addToRequestQueue(request, "lectura");

                        }
                    }
                };
                builder.setPositiveButton("SI", confirmListener);

                builder.show();

            }
        });


        patients = new ArrayList<>();
        patientAdapter =  new PacienteFilterableAdapter(this, patients);
        resultList.setAdapter(patientAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View adapterView, int position, long colum) {
                // clave must parse as an integer. 0 marks the entry for creating a new person:
                // that opens unPaciente with request code 1, and onActivityResult then continues
                // to unTurno. Any other value goes straight to unTurno with request code 0.
                if(Integer.valueOf(patients.get(position).clave.toString()) == 0){
                    Intent goToUserScreen = new Intent(getApplicationContext(), unPaciente.class);
                    goToUserScreen.putExtra("PACIENTEID", 0) ;
                    goToUserScreen.putExtra("NUEVOTURNO", 1) ;
                    startActivityForResult(goToUserScreen, 1);
                }else{
                    Intent goToUserNewScreen = new Intent(getApplicationContext(), unTurno.class);
                    goToUserNewScreen.putExtra("PACIENTEID", Integer.valueOf(patients.get(position).clave.toString()));
                    goToUserNewScreen.putExtra("CONFIRMAR", 1) ;
                    goToUserNewScreen.putExtra("TURNO", turnoId) ;
                    startActivityForResult(goToUserNewScreen, 0);
                }
            }
        });


        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty field brings back the state controls, but only when options are
                // enabled, and it restores the full layout if the compact one is active.
                if(searchInput.getText().length() < 1) {
                    if(showOptions) {
                        stateButton.setVisibility(View.VISIBLE);
                        optionsView.setVisibility(View.VISIBLE);
                        whenSpinner.setVisibility(View.VISIBLE);
                        if (searchState == 1) {
                            titleView.setVisibility(View.VISIBLE);
                            horaView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
                            searchState = 0;
                        }
                    }
                }else{
                    stateButton.setVisibility(View.GONE);
                    optionsView.setVisibility(View.GONE);
                    whenSpinner.setVisibility(View.GONE);
                    if(searchState == 0) {
                        titleView.setVisibility(View.GONE);
                        horaView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                        searchState = 1;
                    }
                }


                connectivity = new NetworkChecker(getApplication());
                if (connectivity.isConnected()) {

                    // Below two characters no request is sent and the results are emptied. From
                    // two characters on, every keystroke sends a new search. A search still pending
                    // is dropped first, so a late reply to an older text cannot replace the list.
                    AppController.getInstance().getRequestQueue().cancelAll("busqueda");
                    if(searchInput.getText().toString().length() < 2)
                    {
                        patients.clear();
                        patientAdapter.notifyDataSetChanged();
                    }else{
                        //BUSCO DIRECTAMENTE EN EL SERVIDOR
                        HashMap<String, String> params = new HashMap<String, String>();
                        // The term is lowercased and URI-encoded before it goes into the request
                        // parameters.
                        params.put("paciente", Uri.encode(searchInput.getText().toString().toLowerCase()));
                        params.put("tipocuenta", accountType);
                        params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
                        params.put("im", deviceInfo.deviceId);
                        params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());

                        ParsedJsonRequest request = new ParsedJsonRequest (Request.Method.POST,
                                "https://www.agenda.example/app/buscarpacientes.php",
                                params,
                                new BuscarPacienteDetailListener(buscarpaciente.this),
                                new BuscarPacienteDetailErrorListener(buscarpaciente.this));
                        request.setRetryPolicy(new DefaultRetryPolicy(
                                3000,
                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                        AppController.getInstance().addToRequestQueue(request, "busqueda");


                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Handles the reply to the state change. If the first entry of "mensajes" has a "mensaje"
     * longer than 2 characters, the screen closes. A missing or empty array, or a missing key,
     * throws JSONException. The state button and options are then shown again so the change can be
     * retried.
     */
    public  static void checkMessage(buscarpaciente instance, JSONObject response) {

        try {
            JSONObject message = (JSONObject) response.getJSONArray("mensajes").get(0);
            //si el mensaje es de mas de dos caracteres vuelvo a la pantalla anterior
            if(message.getString("mensaje").toString().length() > 2)
            {
                instance.finish();
            }
            message.getString("mensaje");
        } catch (JSONException e) {
            e.printStackTrace();
            instance.stateButton.setVisibility(View.VISIBLE);
            instance.optionsView.setVisibility(View.VISIBLE);
            e.getMessage();
            response.toString();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            // Request code 0 comes from unTurno. Its success is passed on to this screen's caller,
            // and this screen closes.
            case (0):
                if (resultCode == Activity.RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // Request code 1 comes from unPaciente. A returned PACIENTEID above 0 opens unTurno
            // for that person under code 0, so its success also closes this screen. An id of 0 or
            // a missing id does nothing.
            case (1):
                if (resultCode == Activity.RESULT_OK) {
                    int ultimoid  = data.getIntExtra("PACIENTEID", 0);
                    if(ultimoid > 0){
                        Intent goToUserNewScreen = new Intent(getApplicationContext(), unTurno.class);
                        goToUserNewScreen.putExtra("PACIENTEID", ultimoid);
                        goToUserNewScreen.putExtra("CONFIRMAR", 1) ;
                        goToUserNewScreen.putExtra("TURNO", turnoId) ;
                        goToUserNewScreen.putExtra("MOTIVOID", 0) ;
                        startActivityForResult(goToUserNewScreen, 0);
                    }
                }
                break;
        }
    }

    /**
     * Replaces the result list with the entries of "feed", each needing "id" and "nombre". On any
     * parse error the list is emptied, including entries already added, so a partial list is never
     * shown.
     */
    public static void loadPatients(buscarpaciente instance, JSONObject response) {
        try {
            instance.patients.clear();
            int i = 0;
            JSONArray feedArray = response.getJSONArray("feed");
            int cantidad = feedArray.length();

            for (i = 0; i < feedArray.length(); i++) {

                JSONObject feed = (JSONObject) feedArray.get(i);
                String pacientename = feed.getString("nombre");
                PacienteItem patient = new PacienteItem(feed.getString("id"), feed.getString("nombre"), 0);
                            instance.patients.add(patient);
            }
            instance.patientAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            instance.patients.clear();
            instance.patientAdapter.notifyDataSetChanged();
            e.getMessage();
        }
    }
}
