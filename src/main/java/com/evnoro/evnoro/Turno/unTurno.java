/*
 * Shows one appointment ("turno") fetched from the server and lets the user either assign it to a
 * patient (CONFIRMAR extra 1) or edit and cancel it (any other value). Each onResume calls
 * loadTurno, which sets up the screen for the mode and posts the turno id. Its listener passes the
 * JSON to loadTurnoData, which fills the views and the public fields that the click handlers later
 * read, such as clientesPorTurno, wspCliente, planId, fechaCompleta and pacienteId. Save and
 * cancel post the form or the id. Changing the motivo or picking several dates posts a
 * verification request whose response goes to the listener classes, each handed this activity.
 */
package com.evnoro.evnoro.Turno;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.BriteTix.unBriteTix;
import com.evnoro.evnoro.Paciente.FichaPaciente;
import com.evnoro.evnoro.Volley.AppController;
import com.evnoro.evnoro.facturadigital.facturaDigital;
import com.evnoro.evnoro.wsp.wspLinkdePago;
import com.evnoro.evnoro.wsp.wspRecordatoriodeturno;

import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.turno.listeners.TurnoClickListener;
import app.turno.listeners.TurnoErrorListener;
import app.turno.listeners.TurnoResponseListener;
import app.turno.listeners.UnTurnoCancelListener;
import app.turno.listeners.UnTurnoErrorListener;
import app.turno.listeners.UnTurnoLoadListener;
import app.turno.listeners.UnTurnoVerifyErrorListener;
import app.turno.listeners.UnTurnoVerifyListener;
import app.account.types.AccountTypeItem;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

import lib.dates.calendar.BaseCalendar;
import lib.dates.calendar.standard.DefaultCalendar;
import lib.dates.picker.ui.callback.OnDayPickedListener;
import lib.dates.picker.ui.callback.OnDaysPickedListener;
import lib.dates.picker.ui.dialog.DatePickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views and state are public fields so that the static helpers below and the listener classes that
 * receive this instance can read and change them.
 */
public class unTurno extends AppCompatActivity {


    //Funciones globales
    public DeviceInfo deviceInfo;

    /**
     * Replaced by a new instance before every request, so no connectivity state carries over
     * between checks.
     */
    public NetworkChecker networkChecker;

    //Variables generales
    public TextView horaTextView,fechaTextView, estadoLabel,nombrePacienteView,motivoLabel,recordatorioLabel,detallePacienteView,detallePacienteTitle;
    public Switch adicionalesSwitch,primeraVisitaSwitch,turnosMultiplesSwitch;
    public EditText datosEditText,recordatorioEditText,etiquetaEditText;
    /**
     * Starts from the MOTIVOID extra and is used by loadTurnoData to preselect the matching
     * motivo. Before every request it is re-read from the spinner and falls back to 0 when the
     * selected item is missing or is not an AccountTypeItem.
     */
    public int motivoId;
    public Button cerrarButton,agregarBriteTixButton,cancelarButton,guardarButton,seleccionarButton;
    public Spinner estadoSpinner,motivoSpinner,seniaSpinner;
    public TextView fechaTurnosMultiplesView,detalleTurnosMultiplesView, wspToggle, wspMensajeLibreView, alertaText,comprobanteView,wspRecordatorioView, seniaLabel,tituloInfoView, detalleBriteTixView,linkPagoView,facturaDigitalView,briteTixToggle;
    public CardView cardAlerta,cardInfoTurno,cardMensajes,cardFacturaDigital,cardBriteTix;
    /**
     * turnoId is the TURNO string extra and is sent as "id" by every request; when the extra is
     * absent, String.valueOf sends the text "null". estadoValor holds the estado sent with the
     * next request.
     */
    public String turnoId, estadoValor;
    /**
     * When positive, it overwrites pacienteId right before each request, so a patient passed in by
     * the caller takes precedence over the one the server reports.
     */
    public int pacienteIdInicial = 0;
    /**
     * loadTurno treats 1 as assign and everything else as edit, while loadTurnoData only redirects
     * to the patient search for exactly 0.
     */
    public int modoConfirmar;//Modo asignar "asignar" o "editar"
    public RelativeLayout panelMensaje,panelContenido,botoneraInfo,botoneraWsp,infoBriteTixLayout;

    //Multiple datepicker
    public List<BaseCalendar> turnosMultiples;


    /**
     * Filled from "paciente_id" in loadTurnoData and sent as "pid". A value of 0, the default
     * before data arrives, disables opening the patient record.
     */
    public int pacienteId;
    public LottieAnimationView confirmadoAnimation;
    /**
     * Read from preferences with default "1"; only "0" makes the labels say "Paciente", any other
     * value gives "Cliente".
     */
    public String tipoCuenta;
    public ProgressBar progressBar;

    //Variables para ver si se cambio la hora y la fecha
    public String horaResultado = "";
    /**
     * Full date from the server, sent on save in place of the displayed date when neither picker
     * changed anything.
     */
    public String fechaCompleta = "";
    /**
     * Set to 1 by either picker and sent as "horaofechaactualizada". loadTurnoData does not clear
     * it, so after a reload it keeps its last value while the views show server data.
     */
    public int horaFechaCambiada = 0;

    //cantidad de clientes por turno
    public int clientesPorTurno = 1;
    /**
     * Filled from "wspcliente"; the three messaging actions require at least 4 characters, so the
     * empty default blocks them until data loads.
     */
    public String wspCliente = "";
    public ImageView editarHoraImage,editarFechaImage;

    //Variables para nuevas funcionalidades
    public int planId, agendaId, turnoDbId = 0;
    /**
     * "Paciente" or "Cliente" depending on tipoCuenta; used in the title of the patient detail
     * block.
     */
    public String etiquetaPacienteCliente;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No data is requested here: onResume runs after onCreate and again each time a launched
        // screen closes, so loading there refreshes the appointment after every return.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_turno);

        tipoCuenta = (PrefsHelper.getString(getApplicationContext(),"tipocuenta","1")).toString();


        //Config toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Datos del Turno");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
        {
            // Enable the Up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Toolbar back navigation is handled by TurnoClickListener, which receives this activity.
        toolbar.setNavigationOnClickListener(new TurnoClickListener(this));

        // Botones
        cerrarButton = (Button) findViewById(R.id.cerrar);
        agregarBriteTixButton = (Button) findViewById(R.id.btnagregarmovcaja);
        cancelarButton = (Button) findViewById(R.id.cancelar);
        guardarButton = (Button) findViewById(R.id.guardar);
        seleccionarButton = (Button) findViewById(R.id.seleccionar);

        //Text View
        horaTextView = (TextView) findViewById(R.id.hora);
        fechaTextView = (TextView) findViewById(R.id.fecha);
        estadoLabel = (TextView) findViewById(R.id.estado);
        nombrePacienteView = (TextView) findViewById(R.id.nombrepaciente);
        motivoLabel = (TextView) findViewById(R.id.tmotivo);
        recordatorioLabel = (TextView) findViewById(R.id.txt_recordatorio);
        detallePacienteView = (TextView) findViewById(R.id.detallepaciente);
        detallePacienteTitle = (TextView) findViewById(R.id.txt_detallepaciente);
        fechaTurnosMultiplesView = (TextView) findViewById(R.id.fechaturnosmultiples);
        detalleTurnosMultiplesView = (TextView) findViewById(R.id.detalleturnosmultiples);
        wspToggle = (TextView) findViewById(R.id.testmensajes);
        briteTixToggle = (TextView) findViewById(R.id.txtmovcaja);
        wspMensajeLibreView = (TextView) findViewById(R.id.wspmensajelibre);
        alertaText = (TextView) findViewById(R.id.textoalerta);
        comprobanteView = (TextView) findViewById(R.id.comprobante);
        wspRecordatorioView = (TextView) findViewById(R.id.wsprec);
        seniaLabel = (TextView) findViewById(R.id.tsenia);
        tituloInfoView = (TextView) findViewById(R.id.tituloinfo);
        detalleBriteTixView = (TextView) findViewById(R.id.detallemovcaja);
        linkPagoView = (TextView) findViewById(R.id.wsplinkdepago);
        facturaDigitalView = (TextView) findViewById(R.id.txtfacturadigital);

        //Spinner
        seniaSpinner = (Spinner) findViewById(R.id.spinnersenia);


        //cardview
        cardAlerta = (CardView) findViewById(R.id.cardalerta);

        //Paneles
        panelMensaje = (RelativeLayout) findViewById(R.id.panelmensaje);
        panelContenido = (RelativeLayout) findViewById(R.id.panelcontenido);
        botoneraInfo = (RelativeLayout) findViewById(R.id.botonerainfo);
        botoneraWsp = (RelativeLayout) findViewById(R.id.botonerawsp);
        infoBriteTixLayout = (RelativeLayout) findViewById(R.id.infomovcaja);

        //cards
        cardMensajes = (CardView) findViewById(R.id.cardmensajes);
        cardInfoTurno = (CardView) findViewById(R.id.cardinfoturno);
        cardFacturaDigital = (CardView) findViewById(R.id.cardfacturadigital);
        cardBriteTix = (CardView) findViewById(R.id.cardmovcaja);

        //Spinners
        estadoSpinner = (Spinner) findViewById(R.id.spinnerEstado);

        //Switch
        primeraVisitaSwitch = (Switch) findViewById(R.id.switchprimeravisita);
        adicionalesSwitch = (Switch) findViewById(R.id.switchadicionales);
        turnosMultiplesSwitch = (Switch) findViewById(R.id.switchturnosmultiples);

        //Spinners
        motivoSpinner = (Spinner) findViewById(R.id.spinnermotivo);

        //EditText
        datosEditText = (EditText) findViewById(R.id.boxdatos);
        recordatorioEditText = (EditText) findViewById(R.id.boxrecordatorio);
        etiquetaEditText = (EditText) findViewById(R.id.etiqueta);

        //IconsView
        editarFechaImage = (ImageView) findViewById(R.id.editarfecha);
        editarHoraImage = (ImageView) findViewById(R.id.editarhora);

        //Recuperamos el turno
        Intent intent = getIntent();
        // Extras decide the mode and the initial patient and motivo; all of these must be read
        // before onResume's first loadTurno uses them.
        turnoId = intent.getStringExtra("TURNO");
        modoConfirmar = intent.getIntExtra("CONFIRMAR",0);//0=editar, 1=asignar
        pacienteIdInicial = intent.getIntExtra("PACIENTEID",0);
        motivoId = intent.getIntExtra("MOTIVOID",0);

        //Det. animador
        confirmadoAnimation    = (LottieAnimationView) findViewById(R.id.confirmado);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        //Det. panel
        panelMensaje.setVisibility(View.VISIBLE);
        panelContenido.setVisibility(View.GONE);
        recordatorioEditText.setVisibility(View.GONE);
        recordatorioLabel.setVisibility(View.GONE);
        detallePacienteTitle.setVisibility(View.GONE);
        cardAlerta.setVisibility(View.GONE);


        //tipocuenta
        etiquetaPacienteCliente = (tipoCuenta.equals("0"))?"Paciente":"Cliente";

        //imei
        deviceInfo=new DeviceInfo(getApplicationContext());

        adicionalesSwitch.setChecked(false);
        datosEditText.setVisibility(View.GONE);
        cardMensajes.setVisibility(View.GONE);
        cardInfoTurno.setVisibility(View.GONE);
        botoneraInfo.setVisibility(View.GONE);
        cardFacturaDigital.setVisibility(View.GONE);
        seleccionarButton.setVisibility(View.GONE);
        fechaTurnosMultiplesView.setVisibility(View.GONE);
        detalleTurnosMultiplesView.setVisibility(View.GONE);

        infoBriteTixLayout.setVisibility(View.GONE);


        horaTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Editing the time is blocked in assign mode and for slots shared by several
                // clients; clientesPorTurno starts at 1, so before data arrives taps are not
                // blocked by it.
                if((modoConfirmar == 1) || (clientesPorTurno != 1)){
                    //Si el modo asignar o hay mas de un cliente no abrimos el selector de hora
                }else{

                    //Creamos el selector de hora
                    String[] horaSeparada = horaTextView.getText().toString().replace("hs","").split(":");
                    int horaSeleccionada = Integer.valueOf(horaSeparada[0]);
                    int minutoSeleccionado = Integer.valueOf(horaSeparada[1]);

                    TimePickerDialog timePicker = new TimePickerDialog(unTurno.this, new TimePickerDialog.OnTimeSetListener() {
                        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {

                            // Zero-pads each part so the view keeps the HH:MM shape that the
                            // parser above and the save handler expect, e.g. 9 and 5 become
                            // "09:05hs".
                            String hs = String.valueOf(selectedHour);
                            String mn = String.valueOf(selectedMinute);
                            if (hs.length()==1)
                                hs = "0" + hs;
                            if (mn.length()==1)
                                mn = "0" + mn;

                            horaTextView.setText(hs+":"+mn+"hs");
                            // Makes the save handler send the displayed date text instead of
                            // fechaCompleta.
                            horaFechaCambiada = 1;

                        }
                    }, horaSeleccionada, minutoSeleccionado, true);//Yes 24 hour time
                    timePicker.setTitle("Actualizar hora");
                    timePicker.show();

                }

            }
        });
        wspToggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Shows either the messaging buttons or the turno info card, never both at once.
                if (botoneraWsp.getVisibility() == View.VISIBLE) {
                    botoneraWsp.setVisibility(View.GONE);
                    cardInfoTurno.setVisibility(View.VISIBLE);
                } else {
                    botoneraWsp.setVisibility(View.VISIBLE);
                    cardInfoTurno.setVisibility(View.GONE);
                }

            }
        });
        briteTixToggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (infoBriteTixLayout.getVisibility() == View.VISIBLE) {
                    infoBriteTixLayout.setVisibility(View.GONE);
                } else {
                    infoBriteTixLayout.setVisibility(View.VISIBLE);
                }

            }
        });
        tituloInfoView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (botoneraInfo.getVisibility() == View.VISIBLE) {
                    botoneraInfo.setVisibility(View.GONE);
                } else {
                    botoneraInfo.setVisibility(View.VISIBLE);
                }

            }
        });
        linkPagoView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // planId 0 is treated as an account without paid features. The payment-link screen
                // gets turnoId and pacienteId as string extras "TURNOID" and "PID".
                if (planId == 0){
                    Toast.makeText(getApplicationContext(), "Solo para cuentas pagas", Toast.LENGTH_SHORT).show();
                }else {
                    if (wspCliente.length()<4){
                        Toast.makeText(getApplicationContext(), "Debe completar el campo whatsapp en los datos del ciente", Toast.LENGTH_SHORT).show();
                    } else{

                        Intent wspLaunch = new Intent(getApplicationContext(), wspLinkdePago.class);
                        wspLaunch.putExtra("TURNOID", turnoId);
                        wspLaunch.putExtra("PID",String.valueOf(pacienteId));
                        startActivity(wspLaunch);

                    }
                }


            }
        });
        facturaDigitalView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Same gating on planId and the same string extras as the payment-link action.
                if (planId != 0){
                    Intent facturaLaunch = new Intent(getApplicationContext(), facturaDigital.class);
                    facturaLaunch.putExtra("TURNOID", turnoId);
                    facturaLaunch.putExtra("PID",String.valueOf(pacienteId));
                    startActivity(facturaLaunch);

                }else {
                    Toast.makeText(getApplicationContext(), "Solo para cuentas pagas", Toast.LENGTH_SHORT).show();
                }


            }
        });
        wspMensajeLibreView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (wspCliente.length()<4){
                    Toast.makeText(getApplicationContext(), "Debe completar el campo whatsapp en los datos del ciente", Toast.LENGTH_SHORT).show();
                } else{

                    // The stored number is appended as is, and the empty text parameter opens a
                    // chat with no prefilled message.
                    String url = "https://api.whatsapp.com/send?phone=" + wspCliente +"&text=";

                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setData(Uri.parse(url));
                    startActivity(sendIntent);

                }

            }
        });

        wspRecordatorioView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (wspCliente.length()<4){
                    Toast.makeText(getApplicationContext(), "Debe completar el campo whatsapp en los datos del ciente", Toast.LENGTH_SHORT).show();
                } else{
                    // Needs only the number check, not planId, unlike the payment-link and invoice
                    // actions.
                    Intent wspLaunch = new Intent(getApplicationContext(), wspRecordatoriodeturno.class);
                    wspLaunch.putExtra("TURNOID", turnoId);
                    wspLaunch.putExtra("PID",String.valueOf(pacienteId));
                    startActivity(wspLaunch);
                }

            }
        });

        // Listener del selector de fecha unica
        OnDayPickedListener fechaSeleccion = new OnDayPickedListener() {
            @Override
            public void onDayPicked(BaseCalendar fecha) {

                // The "yyyy/MM/dd" string from getDateString() is split on "/" and its three parts
                // are written in reverse order, so "2025/03/05" is shown as "05/03/2025". The result
                // is the text the length check on save measures.
                String[] localDate = fecha.getDateString().split("/");
                fechaTextView.setText(localDate[2]+"/"+localDate[1]+"/"+localDate[0]);
                // Marks the date as edited; the reversed text is dd/MM/yyyy, exactly 10
                // characters, which passes the save handler's length test.
                horaFechaCambiada = 1;
            }
        };

        // Multi-date properties
        turnosMultiples = new ArrayList<>();


        fechaTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Same guard as the time picker: no date change in assign mode or for multi-client
                // slots.
                if((modoConfirmar == 1) || (clientesPorTurno != 1)){
                    //Si el modo asignar o hay mas de un cliente no abrimos el selector de fecha
                }else{

                    // Build the picker
                    DefaultCalendar opciones = new DefaultCalendar();
                    // A freshly built DefaultCalendar serves both as the picker base and as its
                    // minimum date, and the chosen day goes to fechaSeleccion.
                    DatePickerDialog.Builder peticion = DatePickerDialog.builder(opciones);
                    DatePickerDialog.Builder selectorFecha = peticion.setOnDayPickedListener(fechaSeleccion);
                    selectorFecha.setMinDate(opciones);
                    selectorFecha.build().show(getSupportFragmentManager(), "SOME_TAG");
                }

            }
        });

        motivoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {


                // Every motivo selection posts a duration check. Android also calls this when
                // loadTurnoData installs a new adapter, so a data load can be followed by such a
                // check.
                networkChecker = new NetworkChecker(getApplicationContext());
                if (networkChecker.isConnected()) {

                    //Agregamos el estado (no se modifica)
                    estadoValor = "1";

                    //Agregamos el id del paciente
                    if (pacienteIdInicial > 0){
                        pacienteId = pacienteIdInicial;
                    }

                    // A null selected item throws NullPointerException and a foreign item type
                    // throws ClassCastException; both are caught and reset motivoId to 0.
                    try{
                        AccountTypeItem motivo = (AccountTypeItem) motivoSpinner.getSelectedItem();
                        motivoId = motivo.motivoId;
                    } catch (Exception e) {
                        motivoId = 0;
                    }

                    Map<String, String> params = new HashMap<>();
                    params.put("id", String.valueOf(turnoId));
                    params.put("pid", String.valueOf(pacienteId));
                    params.put("estado", estadoValor);
                    params.put("datosadicionales", datosEditText.getText().toString());
                    params.put("motivo_id", String.valueOf(motivoId));
                    params.put("im", deviceInfo.deviceId);
                    params.put("iid",DeviceInfo.getInstallationId(getApplicationContext()).toString());
                    params.put("eid", (PrefsHelper.getString(getApplicationContext(),"eid","0")));

                    String url_base = "https://www.turnos-agenda.example/app/turno.duracion.verificar.php";
                    Request jsObjRequest = new ParsedJsonRequest(Request.Method.POST, url_base, params,
                            new UnTurnoLoadListener(unTurno.this),
                            new UnTurnoErrorListener(unTurno.this));
                    // 2000 ms timeout with 1 retry and backoff multiplier 1, so the retry also
                    // waits 2000 ms.
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(2), 1, 1f));
                    AppController.getInstance().addToRequestQueue(jsObjRequest, "lectura");
                }


            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        adicionalesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The extra-data box follows the switch; loadTurnoData toggling the switch also
                // shows or hides the box through this listener.
                datosEditText.setVisibility(adicionalesSwitch.isChecked()?View.VISIBLE:View.GONE);
            }
        });


        /// INICIO DE LA PARTE DEL DATEPICKER MULTIPLE

        // Multi-date properties
        turnosMultiples = new ArrayList<>();

        // Listener del selector de fechas multiples
        OnDaysPickedListener seleccionTurnos = new OnDaysPickedListener() {
            @Override
            public void onDaysPicked(List<BaseCalendar> fechas) {

                List seleccionLabels = new ArrayList<>();
                // Keeps the picked days so reopening the picker starts from them.
                turnosMultiples = fechas;

                //Enviamos los datos selecionados
                String turnosEnviar = "";

                // Builds a comma-terminated list of getDateString values: two days give "d1,d2,".
                // That string is stored in fechaTurnosMultiplesView, whose text the save handler
                // sends as "datosmultiples".
                for (BaseCalendar fecha : fechas) {
                    seleccionLabels.add(fecha.getLongDateString());
                    turnosEnviar += fecha.getDateString()+",";
                }
                fechaTurnosMultiplesView.setText(turnosEnviar);

                // The view is hidden but still holds the date list that the save handler reads.
                fechaTurnosMultiplesView.setVisibility(View.GONE);

                // Placeholder text shown while the multi-date check is in progress; the response
                // goes to UnTurnoVerifyListener.
                detalleTurnosMultiplesView.setText("Verificando...");

                networkChecker = new NetworkChecker(getApplicationContext());
                if (networkChecker.isConnected()) {

                    //Agregamos el estado (no se modifica)
                    estadoValor = "1";

                    //Agregamos el id del paciente
                    if (pacienteIdInicial > 0){
                        pacienteId = pacienteIdInicial;
                    }

                    try{
                        AccountTypeItem motivo = (AccountTypeItem) motivoSpinner.getSelectedItem();
                        motivoId = motivo.motivoId;
                    } catch (Exception e) {
                        motivoId = 0;
                    }

                    Map<String, String> params = new HashMap<>();
                    params.put("id", String.valueOf(turnoId));
                    // Same comma-terminated date list that the save handler later sends, so the
                    // server checks exactly what will be saved.
                    params.put("datosmultiples", String.valueOf(turnosEnviar));
                    params.put("pid", String.valueOf(pacienteId));
                    params.put("estado", estadoValor);
                    params.put("datosadicionales", datosEditText.getText().toString());
                    params.put("motivo_id", String.valueOf(motivoId));
                    params.put("im", deviceInfo.deviceId);
                    params.put("iid",DeviceInfo.getInstallationId(getApplicationContext()).toString());
                    params.put("eid", (PrefsHelper.getString(getApplicationContext(),"eid","0")));

                    String url_base = "https://www.turnos-agenda.example/app/turno.multiple.verificar.php";
                    Request jsObjRequest = new ParsedJsonRequest(Request.Method.POST, url_base, params,
                            new UnTurnoVerifyListener(unTurno.this),
                            new UnTurnoVerifyErrorListener(unTurno.this));
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(2), 1, 1f));
                    AppController.getInstance().addToRequestQueue(jsObjRequest, "lectura");
                }

            }
        };


        seleccionarButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //LA PARTE MULTIPLE
                // Build the picker
                DefaultCalendar opciones = new DefaultCalendar();
                DatePickerDialog.Builder peticion = DatePickerDialog.builder(opciones);
                DatePickerDialog.Builder selectorFecha = peticion.setOnDaysPickedListener(seleccionTurnos);
                // Preloads the earlier picks so the user adjusts the set instead of starting over.
                selectorFecha.setPickedDays(turnosMultiples);
                selectorFecha.setMinDate(opciones);
                selectorFecha.build().show(getSupportFragmentManager(), "SOME_TAG");

            }
        });

        turnosMultiplesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning the switch on discards earlier picks. Both branches clear the stored
                // list text, so after switching off, save sends an empty "datosmultiples".
                if (turnosMultiplesSwitch.isChecked()){
                    turnosMultiples = new ArrayList<>();
                    fechaTurnosMultiplesView.setText("");
                    detalleTurnosMultiplesView.setText("");
                }else{
                    fechaTurnosMultiplesView.setText("");
                    detalleTurnosMultiplesView.setText("");
                }
                seleccionarButton.setVisibility(turnosMultiplesSwitch.isChecked()?View.VISIBLE:View.GONE);
                fechaTurnosMultiplesView.setVisibility(turnosMultiplesSwitch.isChecked()?View.VISIBLE:View.GONE);
                detalleTurnosMultiplesView.setVisibility(turnosMultiplesSwitch.isChecked()?View.VISIBLE:View.GONE);
            }
        });

        /// EN ESTE PUNTO TERMINA EL DATEPICKER

        nombrePacienteView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //Redireccionamos al detalle del paciente
                if (pacienteId > 0){
                    //Pasando datos a la siguiente pantalla
                    Intent detallePaciente = new Intent(getApplicationContext(), FichaPaciente.class);
                    detallePaciente.putExtra("PACIENTEID", pacienteId);
                    detallePaciente.putExtra("NUEVOTURNO", 0);
                    startActivity(detallePaciente);
                }

            }
        });

        //Config botones
        guardarButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View v)
            {
                //Mostramos el panel de mensaje
                panelMensaje.setVisibility(View.VISIBLE);
                panelContenido.setVisibility(View.GONE);

                networkChecker = new NetworkChecker(getApplication());
                if (!networkChecker.isConnected()) {
                    panelMensaje.setVisibility(View.GONE);
                    panelContenido.setVisibility(View.VISIBLE);
                } else {

                    //Agregamos el estado

                    if(modoConfirmar == 1){
                        //Si confirma
                        estadoValor = "1";
                    }else{
                        //Si no confirma
                        estadoValor = String.valueOf(estadoSpinner.getSelectedItemPosition());
                    }

                    //Agregamos el id del paciente
                    if (pacienteIdInicial > 0){
                        pacienteId = pacienteIdInicial;
                    }

                    try{
                        AccountTypeItem motivo = (AccountTypeItem) motivoSpinner.getSelectedItem();
                        motivoId = motivo.motivoId;
                    } catch (Exception e) {
                        motivoId = 0;
                    }

                    Map<String, String> params = new HashMap<>();

                    params.put("id", String.valueOf(turnoId));
                    params.put("pid", String.valueOf(pacienteId));
                    params.put("estado", estadoValor);
                    if (primeraVisitaSwitch.isChecked()){
                        params.put("primeravez", "1");
                    }else{
                        params.put("primeravez", "0");
                    }

                    // Sends fechaCompleta unless a picker changed something and the displayed text
                    // is at most 10 characters. A picked dd/MM/yyyy date is exactly 10 and is sent
                    // as shown; a longer server-formatted text falls back to fechaCompleta.
                    if((horaFechaCambiada == 0) || (fechaTextView.getText().toString().length()>10)){
                        // Si no cambio ninguna fecha u hora tomamos el valor original
                        params.put("fecha", String.valueOf(fechaCompleta));
                        horaTextView.getText().toString();
                    }else{
                        // Si cambio la hora o la fecha tomamos el valor que aparece en la vista
                        params.put("fecha", String.valueOf(fechaTextView.getText().toString()));
                        horaTextView.getText().toString();
                    }

                    // The time is always taken from the view, without checking the flag: "09:30hs"
                    // is sent as "09:30".
                    params.put("hora", String.valueOf(horaTextView.getText().toString().replace("hs","")));
                    params.put("horaofechaactualizada", String.valueOf(horaFechaCambiada));
                    // Empty unless multiple dates were picked with the switch on.
                    params.put("datosmultiples", String.valueOf(fechaTurnosMultiplesView.getText().toString()));


                    params.put("datosadicionales", datosEditText.getText().toString());
                    params.put("etiqueta", etiquetaEditText.getText().toString());
                    // The deposit spinner position is sent even when loadTurnoData has hidden it.
                    params.put("esperandopagosenia", String.valueOf(seniaSpinner.getSelectedItemPosition()));

                    params.put("motivo_id", String.valueOf(motivoId));
                    params.put("im", deviceInfo.deviceId);
                    params.put("iid",DeviceInfo.getInstallationId(getApplicationContext()).toString());
                    params.put("eid", (PrefsHelper.getString(getApplicationContext(),"eid","0")));

                    String url_base = "https://www.turnos-agenda.example/app/turnoguardar.v6.php";
                    Request request = new ParsedJsonRequest(Request.Method.POST, url_base, params,
                            new TurnoResponseListener(unTurno.this),
                            new TurnoErrorListener(unTurno.this));
                    // 3000 ms timeout with 1 retry. This is the only request here added without
                    // the "lectura" tag.
                    request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
                    AppController.getInstance().addToRequestQueue(request);

                }
            }
        });

        //Config botones
        cancelarButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View v)
            {

                // Asks before cancelling; the "NO" button has a null listener and just dismisses
                // the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(unTurno.this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle("");
                builder.setMessage("cancelar el turno?");

                builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        //Agregamos el id del paciente
                        if (pacienteIdInicial > 0){
                            pacienteId = pacienteIdInicial;
                        }

                        //Turnos
                        String turnoCancelado = turnoId;
                        int pacienteCancelado = pacienteId;


                        networkChecker = new NetworkChecker(getApplicationContext());
                        if (networkChecker.isConnected()) {
                            String url = "";

                            // Shows the progress bar and hides the completion animation while the
                            // cancel request runs.
                            panelMensaje.setVisibility(View.VISIBLE);
                            confirmadoAnimation.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);

                            panelContenido.setVisibility(View.GONE);

                            Map<String, String> params2 = new HashMap<String, String>();
                            params2.put("id", turnoCancelado);
                            params2.put("im", deviceInfo.deviceId);
                            params2.put("pid", String.valueOf(pacienteCancelado));
                            params2.put("iid",DeviceInfo.getInstallationId(getApplicationContext()).toString());
                            params2.put("eid", (PrefsHelper.getString(getApplicationContext(),"eid","0")));
                            url = "https://www.turnos-agenda.example/app/turnocancelar.php";

                            // UnTurnoCancelListener handles success; errors share
                            // TurnoErrorListener with save.
                            Request jsObjRequest = new ParsedJsonRequest(Request.Method.POST, url, params2,
                                    new UnTurnoCancelListener(unTurno.this), new TurnoErrorListener(unTurno.this));
                            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(2), 1, 1f));
                            AppController.getInstance().addToRequestQueue(jsObjRequest, "lectura");
                        }
                    }
                });

                builder.setNegativeButton("NO", null);
                builder.show();
            }
        });

        //Config botones
        agregarBriteTixButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View v)
            {

                //Pasando datos a la siguiente pantalla
                Intent briteTix = new Intent(getApplicationContext(), unBriteTix.class);
                // Unlike the messaging screens, this one receives int extras: the numeric
                // "idturno" value rather than the string turnoId.
                briteTix.putExtra("TURNOID", turnoDbId);
                briteTix.putExtra("PACIENTEID", pacienteId);
                briteTix.putExtra("AGENDAID", agendaId);
                startActivity(briteTix);

            }
        });

        //Config botones
        cerrarButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View v)
            {
                // Reports RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A result for request code 1 stores an hour string, which loadTurnoData then shows in
        // place of the server hour when it is longer than one character.
        if( requestCode == 1 ) {
            if(resultCode == RESULT_OK) {
                horaResultado = data.getStringExtra("hora");
            }
        }
    }

    /**     * Muestra el mensaje de alerta recibido     */
    public static void mostrarMensajes(unTurno view, JSONObject jsonRootObject) {
        try {
            JSONObject mensaje = (JSONObject) jsonRootObject.getJSONArray("mensajes").get(0);
            if (mensaje.getString("mensaje").toString().length()>1) {
                view.alertaText.setText(Html.fromHtml(mensaje.getString("mensaje").toString()));
                view.cardAlerta.setVisibility(View.VISIBLE);
            } else {
                view.alertaText.setText("");
                view.cardAlerta.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
        }
    }

    /**     * Carga los datos del turno     */
    public final void loadTurno(final String id) {

        if(modoConfirmar == 1) {
            cancelarButton.setVisibility(View.GONE);
            turnosMultiplesSwitch.setVisibility(View.VISIBLE);
            guardarButton.setText("Asignar turno");
            cerrarButton.setText("volver");
            estadoLabel.setVisibility(View.GONE);
            estadoSpinner.setVisibility(View.GONE);
            comprobanteView.setVisibility(View.GONE);
            estadoValor = "4";

            editarHoraImage.setVisibility(View.GONE);
            editarFechaImage.setVisibility(View.GONE);

            ArrayAdapter<CharSequence> estadosAdapter = ArrayAdapter.createFromResource(this,R.array.estados_array, android.R.layout.simple_spinner_item);
            estadosAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // In assign mode the estado spinner gets estados_array even though it is hidden; save
            // ignores its position in this mode.
            estadoSpinner.setAdapter(estadosAdapter);

            //Agregamos el id del paciente
            if (pacienteIdInicial > 0){
                pacienteId = pacienteIdInicial;
            }

        } else{

            //Si es para editar
            cancelarButton.setVisibility(View.VISIBLE);
            turnosMultiplesSwitch.setVisibility(View.GONE);
            editarHoraImage.setVisibility(View.VISIBLE);
            editarFechaImage.setVisibility(View.VISIBLE);

            //Agregamos el id del paciente
            if (pacienteIdInicial > 0){
                pacienteId = pacienteIdInicial;
            }

            guardarButton.setText("Actualizar");
            cerrarButton.setText("Cerrar");
            estadoLabel.setVisibility(View.VISIBLE);
            estadoSpinner.setVisibility(View.VISIBLE);

            ArrayAdapter<CharSequence> estadosAdapter = ArrayAdapter.createFromResource(this,R.array.estadoeditableturno_array, android.R.layout.simple_spinner_item);
            estadosAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            estadoSpinner.setAdapter(estadosAdapter);
        }

        networkChecker = new NetworkChecker(getApplication());
        // When offline, nothing is fetched and the progress panel stays up; the next onResume
        // tries again.
        if (!networkChecker.isConnected()) {
            return;
        } else {
            String url = "";

            url = "https://www.turnos-agenda.example/app/datosturno.v6.php";

            Map<String, String> params2 = new HashMap<String, String>();
            params2.put("id", String.valueOf(id));
            // pacienteId may still be 0 on the first load when no PACIENTEID extra was given.
            params2.put("pid", String.valueOf(pacienteId));
            params2.put("eid", (PrefsHelper.getString(getApplicationContext(),"eid","0")));
            params2.put("im", deviceInfo.deviceId);
            params2.put("iid",DeviceInfo.getInstallationId(getApplicationContext()).toString());

            Request jsObjRequest = new ParsedJsonRequest(Request.Method.POST, url, params2,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {

                            JSONObject jsonRootObject = (JSONObject) response;

                            // A null response is ignored, which leaves the progress panel visible.
                            if(jsonRootObject != null) {
                                loadTurnoData(unTurno.this, jsonRootObject);
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Shows the error and reveals the form with whatever values it already
                            // had.
                            Toast.makeText(getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
                            panelMensaje.setVisibility(View.GONE);
                            panelContenido.setVisibility(View.VISIBLE);
                        }
                    });

            // Add timeout for this particular call
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(2), 1, 1f));
            AppController.getInstance().addToRequestQueue(jsObjRequest, "lectura");
        }
    }
    /**
     * Fills the screen in three independent stages: locating "datos"[0] and its turnoid, then the
     * appointment fields, then the motivo list. A failure in the first stage returns before
     * anything is shown. A failure in the second skips the rest of that stage, including the panel
     * swap, but the motivo stage still runs.
     */
    public static void loadTurnoData(unTurno view, JSONObject jsonRootObject) {
        //Actualizo la pantalla
        JSONObject datos;
        try {

            //Extraemos el objeto
            JSONArray mainObject = jsonRootObject.getJSONArray("datos");
            // Only the first element of the "datos" array is used.
            datos = (JSONObject) mainObject.get(0);

            String id = datos.getString("turnoid").toString();

            //Visualizamos la la informacion del turno
            view.cardInfoTurno.setVisibility(View.VISIBLE);

            // With turnoid "0" in edit mode (the turno no longer exists), the patient search for
            // the slot opens in place of this screen and loading stops here. In assign mode a "0"
            // only hides the message, cash and invoice cards.
            if((datos.getString("turnoid").toString().equals("0")) && (view.modoConfirmar == 0))
            {
                //creamos el intent
                Intent i = new Intent(view.getApplicationContext(), buscarpaciente.class);
                //Enviamos el id del turno
                i.putExtra("TURNO", view.turnoId);
                //subactivity
                view.startActivity(i);
                // The search takes this screen's place: a reload on every resume would reopen it.
                view.finish();

                //Visualizamos el panel de contenido
                view.panelMensaje.setVisibility(View.VISIBLE);
                view.panelContenido.setVisibility(View.GONE);
                view.cardMensajes.setVisibility(View.GONE);
                view.cardBriteTix.setVisibility(View.GONE);
                view.cardFacturaDigital.setVisibility(View.GONE);
                return;
            }else{

                // In assign mode a turnoid of "0" first shows and then hides the message, cash and
                // invoice cards, so they remain hidden for that case.
                view.cardMensajes.setVisibility(View.VISIBLE);
                view.cardBriteTix.setVisibility(View.VISIBLE);
                view.cardFacturaDigital.setVisibility(View.VISIBLE);
                if (datos.getString("turnoid").toString().equals("0")) {
                    view.cardMensajes.setVisibility(View.GONE);
                    view.cardBriteTix.setVisibility(View.GONE);
                    view.cardFacturaDigital.setVisibility(View.GONE);
                }

            }
        } catch (JSONException e) {
            return;
        }
        try {

            //Validamos que no haya error en la info del turno

                view.clientesPorTurno = Integer.valueOf(datos.getString("clientesporturno").toString());
                view.wspCliente = datos.getString("wspcliente").toString();

                String textorecordatoriowsp = datos.getString("textorecordatoriowsp").toString();



                // getInt accepts numbers or numeric strings; a missing key throws and skips
                // everything after it in this stage.
                view.planId = datos.getInt("plan_id");
                view.agendaId = datos.getInt("agenda_id");
                view.turnoDbId = datos.getInt("idturno");
                String britetix = datos.getString("detallemovcaja");
                String etiquetaEditText1 = datos.getString("etiqueta");

                view.detalleBriteTixView.setText(Html.fromHtml(britetix));
                view.etiquetaEditText.setText(Html.fromHtml(etiquetaEditText1));

                // Edit icons appear only for a single-client slot in edit mode; for example,
                // clientesPorTurno 3 hides them in both modes.
                if(view.clientesPorTurno == 1){
                    //Si es un turno individual y el modo es editar habilitamos la edicion
                    if(view.modoConfirmar == 1){
                        view.editarHoraImage.setVisibility(View.GONE);
                        view.editarFechaImage.setVisibility(View.GONE);
                    }else{
                        view.editarHoraImage.setVisibility(View.VISIBLE);
                        view.editarFechaImage.setVisibility(View.VISIBLE);
                    }

                }else{
                    view.editarHoraImage.setVisibility(View.GONE);
                    view.editarFechaImage.setVisibility(View.GONE);
                }
                // Appends "hs" so the time picker's parser and the save handler's strip find the
                // same format.
                view.horaTextView.setText(datos.getString("hora").toString()+"hs");
                view.fechaTextView.setText(datos.getString("fecha").toString());
                // Stored for the save handler's fallback when the date and time are unchanged.
                view.fechaCompleta = datos.getString("fechacompleta").toString();
                view.nombrePacienteView.setText(Html.fromHtml(datos.getString("nombrepaciente").toString()));
                if (datos.getString("comprobante").toString().length()>1){
                    view.comprobanteView.setVisibility(View.VISIBLE);
                    view.comprobanteView.setText(Html.fromHtml(datos.getString("comprobante").toString()));
                }else{
                    view.comprobanteView.setVisibility(View.GONE);
                }
                // A hour returned by another screen overrides the server value, and it is
                // reapplied on every reload.
                if (view.horaResultado.toString().length()>1)
                    view.horaTextView.setText(""+view.horaResultado);
                // Replaces any earlier pacienteId. Save and cancel then overwrite it with
                // pacienteIdInicial when that is positive.
                view.pacienteId = Integer.valueOf(datos.getString("paciente_id").toString());
                // The server estado is used as the spinner position, matching the way save sends
                // the position back.
                view.estadoSpinner.setSelection(Integer.valueOf(datos.getString("estado").toString()));
                if (datos.getString("primeravez").toString().equals("0"))
                    view.primeraVisitaSwitch.setChecked(false);
                else
                    view.primeraVisitaSwitch.setChecked(true);

                // Trimming makes whitespace-only data count as empty. Checking the switch also
                // triggers its listener, which shows the box.
                if (datos.getString("datosadicionales").toString().trim().length()>0) {
                    view.datosEditText.setText(Html.fromHtml(datos.getString("datosadicionales").toString()));
                    view.datosEditText.setVisibility(View.VISIBLE);
                    view.adicionalesSwitch.setChecked(true);
                }else {
                    view.datosEditText.setText("");
                    view.adicionalesSwitch.setChecked(false);
                    view.datosEditText.setVisibility(View.GONE);
                }

                // The deposit selector is shown only when "requieresenia" is 1, and
                // "esperandopagosenia" is used as its position.
                if (datos.getInt("requieresenia") == 1) {
                    view.seniaLabel.setVisibility(View.VISIBLE);
                    view.seniaSpinner.setVisibility(View.VISIBLE);
                    view.seniaSpinner.setSelection((int) datos.getInt("esperandopagosenia"));
                }else{
                    view.seniaLabel.setVisibility(View.GONE);
                    view.seniaSpinner.setVisibility(View.GONE);
                }

                // A reminder is shown read-only; the field is disabled, so it cannot be edited
                // here.
                if (datos.getString("recordatorio").toString().trim().length()>0) {
                    view.recordatorioEditText.setVisibility(View.VISIBLE);
                    view.recordatorioLabel.setVisibility(View.VISIBLE);
                    view.recordatorioEditText.setText(Html.fromHtml(datos.getString("recordatorio").toString()));
                    view.recordatorioEditText.setEnabled(false);
                }else {
                    view.recordatorioEditText.setVisibility(View.GONE);
                    view.recordatorioLabel.setVisibility(View.GONE);
                    view.recordatorioLabel.setVisibility(View.GONE);
                }


                // An empty "detalleturnos" hides both the title and the body.
                if (datos.getString("detalleturnos").toString().length()<1) {
                    view.detallePacienteView.setVisibility(View.GONE);
                    view.detallePacienteTitle.setVisibility(View.GONE);
                }else{
                    view.detallePacienteView.setVisibility(View.VISIBLE);
                    view.detallePacienteTitle.setVisibility(View.VISIBLE);
                    view.detallePacienteTitle.setText("Info turnos del "+view.etiquetaPacienteCliente);
                    view.detallePacienteView.setText(Html.fromHtml(datos.getString("detalleturnos").toString()));
                }


            // Reached only when every field above parsed without an exception.
            view.panelMensaje.setVisibility(View.GONE);
            view.panelContenido.setVisibility(View.VISIBLE);

            } catch(Exception e){

                //Error JSON

            }

                try {

                    // Builds the motivo items and picks the index of the last item whose id equals
                    // motivoId, or 0 when none does. For example, motivoId 7 with ids [3,7,9]
                    // selects index 1.
                    JSONArray jArray = jsonRootObject.getJSONArray("motivos");

                    // Extract data from json and store into ArrayList
                    List<AccountTypeItem> parent = new ArrayList<AccountTypeItem>();
                    int selected = 0;

                    for(int i=0; i<jArray.length(); i++){
                        JSONObject json_data = (JSONObject) jArray.get(i);
                        parent.add(new AccountTypeItem(Html.fromHtml(json_data.getString("nombre")).toString(), json_data.getInt("motivo_id")));

                        if (view.motivoId == json_data.getInt("motivo_id")){
                            selected = i;
                        }
                    }

                    // A single item with an empty label hides the spinner and its label; any other
                    // list, including an empty one, is shown.
                    if ((jArray.length() == 1) && (parent.get(0).toString().length()<1)){
                        view.motivoSpinner.setVisibility(View.GONE);
                        view.motivoLabel.setVisibility(View.GONE);
                    }else{
                        view.motivoSpinner.setVisibility(View.VISIBLE);
                        view.motivoLabel.setVisibility(View.VISIBLE);

                        // Setting a new adapter on each load resets the spinner, which can fire
                        // the motivo listener and its duration check.
                        ArrayAdapter<AccountTypeItem> adapter = new ArrayAdapter(view.getApplicationContext(), R.layout.my_spinner_dropdown_item, parent);
                        adapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
                        view.motivoSpinner.setAdapter(adapter);

                        //Seteamos el valor default
                        view.motivoSpinner.setSelection(selected);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
    }

    @Override
    public void onResume() {
        // Reloads the appointment on every resume so changes made in launched screens appear when
        // the user returns.
        super.onResume();

        //Cargamos el turno
        loadTurno(turnoId);
    }

}
