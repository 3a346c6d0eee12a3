package com.evnoro.evnoro.Paciente;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.common.forms.support.FormFieldHelper;
import app.patient.ui.PacienteJsonSuccessListener;
import app.patient.ui.PacienteErrorListener;
import app.patient.ui.PacienteClickListener;
import app.patient.ui.PacienteSecondJsonListener;
import app.patient.ui.PacienteToastErrorListener;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.account.types.PrefsHelper;
import app.account.types.DeviceInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that creates or edits one patient or client record and sends it to the server.
 */
public class unPaciente extends AppCompatActivity {

    public int pacienteid;
    public int nuevoturno;
    public EditText apellido;
    public EditText nombre;
    public EditText documento;
    public EditText cuit;
    public EditText direccion;
    public Spinner spinnersexo;
    public Spinner spinnerlimite;
    public EditText fechanacimiento;
    public EditText email;
    public EditText whatsapp;
    public EditText telefono;
    public EditText obrasocial;
    public EditText boxdatos;
    public EditText instagram;
    public EditText boxrecordatorio;
    public EditText obrasocial_nafiliado;
    public Button guardar;
    public Button cerrar;
    public TextView nobrasocial;
    public TextView nnumeroafiliado;
    public TextView nlimitegratis;
    public Switch switchsenia;
    public Spinner sptipolimite;
    public Spinner spiniciomes;
    public Spinner spincondiva;
    public TextView mensaje;
    public ProgressBar progressBar;
    public TextInputLayout mafiliado;
    public TextInputLayout mobrasocial;
    public Switch switchmasinfo;
    public Switch switchbloquear;
    public CardView cardacceder;

    public RelativeLayout panelmensaje;
    public RelativeLayout panelcontenido;
    public String TAG="xdebug";
    public NetworkChecker networkChecker;

    public DeviceInfo deviceInfo;
    //GRABA LA INFORMACION EN EL SERVIDOR
    public static void savePaciente(unPaciente form) {
        form.networkChecker = new NetworkChecker(form.getApplication());
        // Without a connection nothing is sent and no message is shown.
        if(form.networkChecker.isConnected()){
            // The message panel stays visible while the request runs; the response handler hides
            // it again.
            form.panelmensaje.setVisibility(View.VISIBLE);
            Map<String, String> params = FormFieldHelper.createParams(form.panelcontenido, 8);
            params.put("pid", String.valueOf(form.pacienteid));
            FormFieldHelper.putField(form.apellido, params, "apellido");
            FormFieldHelper.putField(form.nombre, params, "nombre");
            FormFieldHelper.putField(form.documento, params, "documento");
            FormFieldHelper.putField(form.direccion, params, "direccion");
            FormFieldHelper.putField(form.spinnersexo, params, "sexo");
            FormFieldHelper.putField(form.spincondiva, params, "condicioniva");
            FormFieldHelper.putField(form.spinnerlimite, params, "limiteturnosxmes");
            FormFieldHelper.putField(form.sptipolimite, params, "sptipolimite");
            FormFieldHelper.putField(form.spiniciomes, params, "spiniciomes");
            FormFieldHelper.putField(form.fechanacimiento, params, "fechanacimiento");
            FormFieldHelper.putField(form.email, params, "email");
            FormFieldHelper.putField(form.whatsapp, params, "whatsapp");
            FormFieldHelper.putField(form.instagram, params, "instagram");
            FormFieldHelper.putField(form.telefono, params, "telefono");
            FormFieldHelper.putField(form.obrasocial_nafiliado, params, "obrasocial_nafiliado");
            FormFieldHelper.putField(form.obrasocial, params, "obrasocial");
            FormFieldHelper.putField(form.boxdatos, params, "datosadicionales");
            FormFieldHelper.putField(form.boxrecordatorio, params, "recordatorio");
            FormFieldHelper.putField(form.cuit, params, "cuit");
            // Switch states are sent as "1" or "0".
            if (form.switchsenia.isChecked()) {
                params.put("requieresenia", ("1"));
            } else {
                params.put("requieresenia", ("0"));
            }
            if (form.switchbloquear.isChecked()) {
                params.put("bloquear", ("1"));
            } else {
                params.put("bloquear", ("0"));
            }
            // eid falls back to "0" when it is not stored.
            params.put("eid", PrefsHelper.getString(form.getApplicationContext(), "eid", "0"));
            params.put("im", form.deviceInfo.deviceId);
            params.put("iid", DeviceInfo.getInstallationId(form.getApplicationContext()).toString());

            ParsedJsonRequest jsonObjReq
                    = new ParsedJsonRequest(
                    Request.Method.POST,
                    "https://www.turnos-app.example/app/pacientes.guardarv6.php", params,
                    new PacienteSecondJsonListener(form),
                    new PacienteToastErrorListener(form));
            // Each attempt times out after 3000 ms, with Volley's default retry count and backoff.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                    3000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }




}
    //RECIBE LA RESPUESTA DEL GUARDADO, MUESTRA EL MENSAJE Y DEVUELVE EL ID DEL PACIENTE
    public static void handleSaveResponse(unPaciente form, JSONObject response)   {
        // Only the first element of "mensajes" is read; an empty array throws JSONException, which
        // is logged.
        try {
            JSONArray arrMsjJson = response.getJSONArray("mensajes");

            JSONObject msjson = (JSONObject) arrMsjJson.get(0);
            // Only a message longer than two characters counts. It reveals the form, shows the
            // toast and takes the returned pid; otherwise pacienteid keeps its earlier value.
            if(msjson.getString("mensaje").toString().length()>2){
                form.panelmensaje.setVisibility(View.GONE);
                form.panelcontenido.setVisibility(View.VISIBLE);

                Toast.makeText(form.getApplicationContext(), Html.fromHtml(msjson.getString("mensaje").toString()), Toast.LENGTH_LONG).show();
                form.pacienteid = Integer.valueOf(msjson.getString("pid").toString());
            }
            String txtmensaje = msjson.getString("mensaje").toString();
            String pacienteid_t = msjson.getString("pid").toString();

            // When the screen was opened for a new appointment, a save closes it and hands back
            // pacienteid. This is still 0 for a new record if the check above did not update it.
            if (form.nuevoturno == 1) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("PACIENTEID", form.pacienteid);
                form.setResult(Activity.RESULT_OK, returnIntent);
                form.finish();
            }
        } catch (JSONException e) {
            FormFieldHelper.logParseError(e, response);
        }
    }

    //MUESTRA LOS DATOS CONSULTADOS DEL SERVIDOR
    public static void showPacienteData(unPaciente form, JSONObject remotearray)    {
        try {
            JSONArray msjestados = remotearray.getJSONArray("mensajes");
            JSONObject msgestado = (JSONObject) msjestados.get(0);

            if (msgestado.getString("mensaje").toString().length() > 2) {
                form.panelmensaje.setVisibility(View.GONE);
                form.panelcontenido.setVisibility(View.VISIBLE);
                Toast.makeText(form.getApplicationContext(), Html.fromHtml(msgestado.getString("mensaje").toString()), Toast.LENGTH_LONG).show();
            }
            String txtmensaje = msgestado.getString("mensaje").toString();

        } catch (JSONException e) {
            FormFieldHelper.logParseError(e, remotearray);
        }

        //MUESTRA LOS DATOS DEL PACIENTE
        try {
            JSONArray msjestados = remotearray.getJSONArray("datos");
            JSONObject msgestado = (JSONObject) msjestados.get(0);

            form.panelmensaje.setVisibility(View.GONE);
            form.panelcontenido.setVisibility(View.VISIBLE);

            // A "0" permission switches back to the message panel, but the fields below are still
            // filled in.
            if (msgestado.getString("permiso_agregaryeditarpacientes").toString().equals("0")) {
                form.panelmensaje.setVisibility(View.VISIBLE);
                form.panelcontenido.setVisibility(View.GONE);
                form.progressBar.setVisibility(View.GONE);
                form.mensaje.setText("El usuario no tiene permisos para agregar o editar clientes");
            }
            form.apellido.setText(Html.fromHtml(msgestado.getString("apellido").toString()));
            form.nombre.setText(Html.fromHtml(msgestado.getString("nombre").toString()));
            form.documento.setText(Html.fromHtml(msgestado.getString("documento").toString()));
            form.instagram.setText(Html.fromHtml(msgestado.getString("instagram").toString()));
            form.direccion.setText(Html.fromHtml(msgestado.getString("direccion").toString()));
            // Server values are used directly as spinner positions. Each must be a numeric string,
            // and each spinner's item order must match the numbering the server stores.
            form.spinnersexo.setSelection(Integer.valueOf(msgestado.getString("sexo").toString()));
            form.spincondiva.setSelection(Integer.valueOf(msgestado.getString("condicioniva").toString()));
            form.sptipolimite.setSelection(Integer.valueOf(msgestado.getString("tipolimiteturnos").toString()));
            form.spiniciomes.setSelection(Integer.valueOf(msgestado.getString("diadeiniciomes").toString()));
            form.spinnerlimite.setSelection(Integer.valueOf(msgestado.getString("limiteturnosxmes").toString()));
            form.fechanacimiento.setText(msgestado.getString("fechanacimiento").toString());
            form.email.setText(Html.fromHtml(msgestado.getString("email").toString()));
            form.whatsapp.setText(Html.fromHtml(msgestado.getString("whatsapp").toString()));
            form.telefono.setText(Html.fromHtml(msgestado.getString("telefono").toString()));
            form.obrasocial_nafiliado.setText(Html.fromHtml(msgestado.getString("obrasocial_nafiliado").toString()));
            form.obrasocial.setText(Html.fromHtml(msgestado.getString("obrasocial").toString()));
            form.boxdatos.setText(Html.fromHtml(msgestado.getString("boxdatos").toString()));
            form.boxrecordatorio.setText(Html.fromHtml(msgestado.getString("recordatorio").toString()));
            form.cuit.setText(Html.fromHtml(msgestado.getString("cuit").toString()));

            // Any nonzero value turns the switch on.
            if (msgestado.getInt("requieresenia") == 0) {
                form.switchsenia.setChecked(false);
            } else {
                form.switchsenia.setChecked(true);
            }

            if (msgestado.getInt("bloquearingreso") == 0) {
                form.switchbloquear.setChecked(false);
            } else {
                form.switchbloquear.setChecked(true);
            }

            // A plan_id of 0 replaces the monthly limit spinner with the nlimitegratis text.
            if (msgestado.getInt("plan_id") == 0) {
                form.spinnerlimite.setVisibility(View.GONE);
                form.nlimitegratis.setVisibility(View.VISIBLE);
            } else {
                form.spinnerlimite.setVisibility(View.VISIBLE);
                form.nlimitegratis.setVisibility(View.GONE);
            }

        } catch (JSONException | NumberFormatException er) {
            String errmputoas = er.getMessage();
            // a reply missing a field leaves the form hidden, so a save cannot blank the record
            form.panelmensaje.setVisibility(View.VISIBLE);
            form.panelcontenido.setVisibility(View.GONE);
            form.progressBar.setVisibility(View.GONE);
            form.mensaje.setText("No se pudieron leer los datos del cliente");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_paciente);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A tipocuenta of "0" labels the record as a patient. Any other value, including the "1"
        // default when nothing is stored, labels it as a client.
        String strtiocuenta= PrefsHelper.getString(getApplicationContext(), "tipocuenta", "1");
        String tiocuenta = strtiocuenta.toString();
        if (tiocuenta.equals("0")) {
            toolbar.setTitle("Datos del Paciente");
        } else {
            toolbar.setTitle("Datos del Cliente");
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new PacienteClickListener(this));


        Intent data = getIntent();

        // A PACIENTEID of 0, or none at all, means a new record. A NUEVOTURNO of 1 means the
        // caller expects the saved id back.
        pacienteid = data.getIntExtra("PACIENTEID", 0);
        nuevoturno = data.getIntExtra("NUEVOTURNO", 0);

        deviceInfo = new DeviceInfo(getApplicationContext());
        panelmensaje = findViewById(R.id.panelmensaje);
        panelcontenido = findViewById(R.id.panelcontenido);
        apellido = (EditText) findViewById(R.id.apellido);
        nombre = (EditText) findViewById(R.id.nombre);
        documento = (EditText) findViewById(R.id.documento);
        cuit = (EditText) findViewById(R.id.cuit);
        direccion = (EditText) findViewById(R.id.direccion);
        spinnersexo = (Spinner) findViewById(R.id.spinnersexo);
        spinnerlimite = (Spinner) findViewById(R.id.spinnerlimite);
        fechanacimiento = (EditText) findViewById(R.id.fechanacimiento);
        email = (EditText) findViewById(R.id.email);
        whatsapp = (EditText) findViewById(R.id.whatsapp);
        telefono = (EditText) findViewById(R.id.telefono);
        obrasocial = (EditText) findViewById(R.id.obrasocial);
        boxdatos = (EditText) findViewById(R.id.boxdatos);
        instagram = (EditText) findViewById(R.id.instagram);
        boxrecordatorio = (EditText) findViewById(R.id.boxrecordatorio);
        obrasocial_nafiliado = (EditText) findViewById(R.id.obrasocial_nafiliado);
        guardar = (Button) findViewById(R.id.guardar);
        cerrar = (Button) findViewById(R.id.cerrar);

        nobrasocial = (TextView) findViewById(R.id.nobrasocial);
        nnumeroafiliado = (TextView) findViewById(R.id.nnumeroafiliado);
        nlimitegratis = (TextView) findViewById(R.id.nlimitegratis);
        switchsenia = (Switch) findViewById(R.id.switchsenia);
        mafiliado = findViewById(R.id.mafiliado);
        mobrasocial = findViewById(R.id.mobrasocial);
        switchmasinfo = (Switch) findViewById(R.id.switchmasinfo);
        switchbloquear = (Switch) findViewById(R.id.switchbloquear);
        cardacceder = findViewById(R.id.carddetalle);
        sptipolimite = (Spinner) findViewById(R.id.sptipolimite);
        spiniciomes = (Spinner) findViewById(R.id.spiniciomes);
        spincondiva = (Spinner) findViewById(R.id.spincondiva);
        mensaje = (TextView) findViewById(R.id.mensaje);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        panelmensaje.setVisibility(View.VISIBLE);
        panelcontenido.setVisibility(View.GONE);
        // Removing the key listener blocks typing, so the field only changes through the date
        // picker and keeps the format parsed below.
        fechanacimiento.setKeyListener(null);
        //DATOS ESTATICOS
        List<String> listasptipolimite = new ArrayList<String>();
        listasptipolimite.add("Turnos para cada mes (Ej limite 5 : 5 para enero, 5 para febrero, 5 para marzo)");
        listasptipolimite.add("Turnos que obtiene durante el mes (Ej limite 5: 2 para Enero y 3 para febrero, o 4 para enero y 1 para febrero)");
        ArrayAdapter<String> aalistasptipolimite = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_spinner_dropdown_item, listasptipolimite);
        aalistasptipolimite.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
        sptipolimite.setAdapter(aalistasptipolimite);
        sptipolimite.setSelection(0);
        String strtiocuenta2= PrefsHelper.getString(getApplicationContext(), "tipocuenta", "1");
        tiocuenta = strtiocuenta2.toString();
        // The health-insurance fields and their labels are shown only for tipocuenta "0".
        if (tiocuenta.equals("0")) {
            nobrasocial.setVisibility(View.VISIBLE);
            obrasocial.setVisibility(View.VISIBLE);
            obrasocial_nafiliado.setVisibility(View.VISIBLE);
            mobrasocial.setVisibility(View.VISIBLE);
            mafiliado.setVisibility(View.VISIBLE);
            nnumeroafiliado.setVisibility(View.VISIBLE);
        } else {
            nobrasocial.setVisibility(View.GONE);
            obrasocial.setVisibility(View.GONE);
            obrasocial_nafiliado.setVisibility(View.GONE);
            mobrasocial.setVisibility(View.GONE);
            mafiliado.setVisibility(View.GONE);
            nnumeroafiliado.setVisibility(View.GONE);

        }
        fechanacimiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    // the callback received when the user "sets" the Date in the DatePickerDialog
                    public void onDateSet(DatePicker view, int yearSelected, int monthOfYear, int dayOfMonth) {
                        StringBuffer fecha = new StringBuffer();
                        if (dayOfMonth < 10) {
                            fecha.append("0");
                        }
                        fecha.append(dayOfMonth);
                        fecha.append("-");
                        // monthOfYear is zero-based (0 to 11) and is written plus one, so padding
                        // applies below 9. For example, monthOfYear 8 gives "09" and 9 gives "10".
                        // Day and month padding keep the dd-MM-yyyy form that the click handler
                        // splits back apart.
                        if (monthOfYear < 9) {
                            fecha.append("0");
                        }
                        fecha.append(monthOfYear + 1).append("-").append(yearSelected);
                        fechanacimiento.setText(fecha);
                    }
                };
                int year, month, day;
                year = Calendar.getInstance().get(Calendar.YEAR);
                month = Calendar.getInstance().get(Calendar.MONTH);
                day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                if (fechanacimiento.getText().toString().length() > 1) {
                    //SE RECIBE SEPARADO EN GUINES : O SEA "21-01-1979"
                    String[] parts = fechanacimiento.getText().toString().split("-");
                    // Parts come in day-month-year order, so "21-01-1979" gives year 1979, month 0
                    // (the picker's zero-based January) and day 21. Any text longer than one
                    // character is taken to be in this format.
                    year = Integer.valueOf(parts[2]);
                    month = Integer.valueOf(parts[1]) - 1;
                    day = Integer.valueOf(parts[0]);
                }
                DatePickerDialog dpDialog = new DatePickerDialog(unPaciente.this,
                        android.R.style.Theme_Holo_Dialog, listener, year, month, day);
                dpDialog.setTitle("Seleccionar fecha");
                dpDialog.show();

            }
        });

        // For an existing record the form stays hidden behind the message panel until
        // showPacienteData answers. When offline it stays hidden.
        if (pacienteid > 0)
        {

            networkChecker = new NetworkChecker(getApplication());
            if(networkChecker.isConnected())
            {
                panelmensaje.setVisibility(View.VISIBLE);
                Map<String, String> params = FormFieldHelper.createParams(panelcontenido, 8);
                params.put("pid", String.valueOf(pacienteid));
                params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
                params.put("im", deviceInfo.deviceId);
                params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());

                ParsedJsonRequest jsonObjReq
                        = new ParsedJsonRequest(
                        Request.Method.POST,
                        "https://www.turnos-app.example/app/pacientes.datos.php",
                        params,
                        new PacienteJsonSuccessListener(this),
                        new PacienteErrorListener(this));
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                        3000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                AppController.getInstance().addToRequestQueue(jsonObjReq);
            }

            // For an existing record the details card is always shown and its toggle is hidden.
            cardacceder.setVisibility(View.VISIBLE);
            switchmasinfo.setVisibility(View.GONE);

        } else {
            // For a new record the form is shown at once, and the details card is reachable only
            // through switchmasinfo.
            panelmensaje.setVisibility(View.GONE);
            panelcontenido.setVisibility(View.VISIBLE);
            cardacceder.setVisibility(View.GONE);
            switchmasinfo.setVisibility(View.VISIBLE);
        }
        switchmasinfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (switchmasinfo.isChecked()) {
                    cardacceder.setVisibility(View.VISIBLE);
                } else {
                    cardacceder.setVisibility(View.GONE);
                }

            }
        });

        guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePaciente(unPaciente.this);
            }
        });

        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing always returns RESULT_OK with the current pacienteid, which is 0 if
                // nothing was saved.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("PACIENTEID", pacienteid);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }
}
