package com.evnoro.evnoro.Profesionales;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.common.forms.support.FormFieldHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.ui.profesionales.AltaUsuarioCheckedListener;
import app.ui.profesionales.AltaUsuarioClickListener;
import app.ui.profesionales.AltaUsuarioErrorListener;
import app.ui.profesionales.AltaUsuarioLoadListener;
import app.ui.profesionales.AltaUsuarioSaveErrorListener;
import app.ui.profesionales.AltaUsuarioSaveListener;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates (UID 0) or edits (UID > 0) a secretary or professional user. TIPO 0 or 1 titles the
 * screen as a secretary, and TIPO 2 as an administrator or professional.
 */
public class AltaUsuario extends AppCompatActivity {

    public RelativeLayout messagePanel;
    public RelativeLayout contentPanel;
    public String tag = "AltaUsuario";
    public Button saveButton;
    public EditText lastNameInput;
    public EditText firstNameInput;
    public EditText emailInput;
    public EditText passwordInput;
    public Switch permissionSwitch1;
    public Switch permissionSwitch2;
    public Switch permissionSwitch3;
    public Switch permissionSwitch4;
    public Spinner activeSpinner;
    public LinearLayout agendaListLayout;

    public DeviceInfo deviceInfo;
    public NetworkChecker networkChecker;

    public String selectedAgendaIds;
    public int userType;
    public int userId;

    public static void handleSaveResponse(AltaUsuario activity, JSONObject result) {
        try {
            JSONArray control = result.getJSONArray("control");
            JSONObject resultado = (JSONObject) control.get(0);
            Toast.makeText(activity.getApplicationContext(),resultado.getString("msg").toString(),Toast.LENGTH_LONG).show();
            // On a successful save (res 1) the returned id becomes userId. Later saves then send
            // that uid, and onResume reloads this user instead of creating another.
            if(resultado.getInt("res") == 1) {

                activity.userId = Integer.valueOf(resultado.getString("id").toString());

            }

        } catch (JSONException e) {
            e.getMessage();
        }
        activity.messagePanel.setVisibility(View.GONE);
        activity.contentPanel.setVisibility(View.VISIBLE);
    }

    public static void handleLoadResponse(AltaUsuario activity, JSONObject result) {
        // control
        try {

            JSONArray control = result.getJSONArray("control");
            JSONObject resultado = (JSONObject) control.get(0);

            // In a load response, res 0 means the data could not be read. The return skips every
            // step below, after the form is shown again.
            if(resultado.getInt("res") == 0) {
                Toast.makeText(activity.getApplicationContext(),resultado.getString("msg").toString(),Toast.LENGTH_LONG).show();
                activity.messagePanel.setVisibility(View.GONE);
                activity.contentPanel.setVisibility(View.VISIBLE);
                return;
            }
        } catch (JSONException e) {
            e.getMessage();
        }

        // Control, agendas and user data are parsed in separate try blocks, so a missing section
        // does not stop the others.
        try {
            JSONArray agendas = result.getJSONArray("agendas");
            // Each load (onResume runs it again) rebuilds the switches and the selected ids.
            activity.agendaListLayout.removeAllViews();
            activity.selectedAgendaIds = "";
            // One LayoutParams instance with a 10 px top margin is shared by every agenda switch.
            LinearLayout.LayoutParams lprms = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lprms.setMargins(0, 10, 0, 0);

            for (int k = 0; k < agendas.length(); k++) {
                String Item;
                JSONObject objeto = (JSONObject) agendas.get(k);

                Item = objeto.getString("nombre");
                int agendaId = objeto.getInt("agenda_id");

                Switch switchAgenda = new Switch(activity);
                if(objeto.getInt("seleccionada") == 0) {
                    switchAgenda.setChecked(false);
                } else {
                    switchAgenda.setChecked(true);
                    // Each preselected agenda adds "-<agenda_id>", e.g. agendas 3 and 7 give
                    // "-3-7". This string is sent as listaidagendas on save.
                    activity.selectedAgendaIds += "-" + objeto.getInt("agenda_id");
                }
                switchAgenda.setLayoutParams(lprms);
                // The switch's view id is the agenda_id, so a checked-change handler can tell
                // which agenda it belongs to.
                switchAgenda.setId(objeto.getInt("agenda_id"));
                // Names are parsed as HTML so entities show as plain characters. toString drops
                // any markup.
                switchAgenda.setText(Html.fromHtml(objeto.getString("nombre")).toString());
                switchAgenda.setOnCheckedChangeListener(new AltaUsuarioCheckedListener(activity));

                activity.agendaListLayout.addView(switchAgenda);

            }

        } catch (JSONException e1) {
            e1.printStackTrace();
            e1.getMessage();
        }

        // datos
        try {

            JSONArray resultado = result.getJSONArray("datos");
            int numItems = resultado.length();
            JSONObject datos = (JSONObject) resultado.get(0);

            activity.lastNameInput.setText(Html.fromHtml(datos.getString("apellido").toString()));

            activity.firstNameInput.setText(Html.fromHtml(datos.getString("nombre").toString()));
            activity.emailInput.setText(datos.getString("email").toString());
            // "activo" is used directly as the spinner position, so it must be a valid index.
            activity.activeSpinner.setSelection(Integer.valueOf(datos.getString("activo").toString()));

            // tipo "2" locks the four permission switches and "1" unlocks them. Any other value
            // leaves them as they are.
            if(datos.getString("tipo").toString().equals("2")) {
                activity.permissionSwitch1.setEnabled(false);
                activity.permissionSwitch2.setEnabled(false);
                activity.permissionSwitch3.setEnabled(false);
                activity.permissionSwitch4.setEnabled(false);
            }

            if(datos.getString("tipo").toString().equals("1")) {
                activity.permissionSwitch1.setEnabled(true);
                activity.permissionSwitch2.setEnabled(true);
                activity.permissionSwitch3.setEnabled(true);
                activity.permissionSwitch4.setEnabled(true);
            }

            // Only "0" means unchecked. Any other value checks the switch.
            if(datos.getString("switch1").toString().equals("0")) {
                activity.permissionSwitch1.setChecked(false);
            } else {
                activity.permissionSwitch1.setChecked(true);
            }
            if(datos.getString("switch2").toString().equals("0")) {
                activity.permissionSwitch2.setChecked(false);
            } else {
                activity.permissionSwitch2.setChecked(true);
            }
            if(datos.getString("switch3").toString().equals("0")) {
                activity.permissionSwitch3.setChecked(false);
            } else {
                activity.permissionSwitch3.setChecked(true);
            }
            if(datos.getString("switch4").toString().equals("0")) {
                activity.permissionSwitch4.setChecked(false);
            } else {
                activity.permissionSwitch4.setChecked(true);
            }

        } catch (JSONException e2) {
            e2.getMessage();
        }

        activity.messagePanel.setVisibility(View.GONE);
        activity.contentPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alta_usuario);

        Intent intent = getIntent();
        this.userType = intent.getIntExtra("TIPO", 0);
        this.userId = intent.getIntExtra("UID", 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(this.userType == 0) {
            toolbar.setTitle("Secretaria");
        }
        if(this.userType == 1) {
            toolbar.setTitle("Secretaria");
        }
        if(this.userType == 2) {
            toolbar.setTitle("Administrador / Profesional");
        }
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new AltaUsuarioClickListener(this));

        this.deviceInfo = new DeviceInfo(this.getApplicationContext());

        this.messagePanel = (RelativeLayout) findViewById(R.id.panelmensaje);
        this.contentPanel = (RelativeLayout) findViewById(R.id.panelcontenido);
        this.saveButton = (Button) findViewById(R.id.btnenviar);
        this.lastNameInput = (EditText) findViewById(R.id.apellido);
        this.firstNameInput = (EditText) findViewById(R.id.nombre);
        this.emailInput = (EditText) findViewById(R.id.email);
        this.passwordInput = (EditText) findViewById(R.id.password);
        this.permissionSwitch1 = (Switch) findViewById(R.id.switch1);
        this.permissionSwitch2 = (Switch) findViewById(R.id.switch2);
        this.permissionSwitch3 = (Switch) findViewById(R.id.switch3);
        this.permissionSwitch4 = (Switch) findViewById(R.id.switch4);
        this.agendaListLayout = (LinearLayout) findViewById(R.id.listaagendas);
        this.activeSpinner = (Spinner) findViewById(R.id.spineractivo);

        this.selectedAgendaIds = "";

        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is validated: fewer than 4 characters blocks the save. Other
                // fields are sent as entered.
                if(emailInput.getText().toString().length() < 4) {
                    Toast.makeText(getApplicationContext(),"Complete el email",Toast.LENGTH_LONG).show();
                } else {

                    // verificar conexion
                    networkChecker = new NetworkChecker(getApplication());
                    if (networkChecker.isConnected()) {
                        // existe conexion
                        messagePanel.setVisibility(View.VISIBLE);
                        // guardar
                        HashMap params = FormFieldHelper.createParams(contentPanel, View.GONE);
                        params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
                        // uid 0 asks for a new user to be created, and a positive uid updates that
                        // user.
                        params.put("uid",String.valueOf(userId));
                        FormFieldHelper.putField(lastNameInput, params, "apellido");
                        FormFieldHelper.putField(firstNameInput, params, "nombre");
                        FormFieldHelper.putField(emailInput, params, "email");
                        FormFieldHelper.putField(passwordInput, params, "password");
                        params.put("listaidagendas", selectedAgendaIds);
                        params.put("tipo", String.valueOf(userType));
                        FormFieldHelper.putField(activeSpinner, params, "activo");
                        params.put("im", deviceInfo.deviceId);
                        params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());

                        FormFieldHelper.putField(permissionSwitch1, params, "switch1");
                        FormFieldHelper.putField(permissionSwitch2, params, "switch2");
                        FormFieldHelper.putField(permissionSwitch3, params, "switch3");
                        // switch4 is sent as String.valueOf(boolean), i.e. "true" or "false".
                        params.put("switch4",String.valueOf(permissionSwitch4.isChecked()));

                        Request<?> request = new ParsedJsonRequest(Request.Method.POST,
                                "https://www.agenda-turnos.example/app/administradores.actualizarv4.php", params,
                                new AltaUsuarioSaveListener(AltaUsuario.this),
                                new AltaUsuarioSaveErrorListener(AltaUsuario.this));

                        // One retry: the first try waits 3 s and the retry waits 6 s.
                        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
                        // Adding request to volley request queue
                        AppController.getInstance().addToRequestQueue(request);
                    }

                }
            }

        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // A new user (userId 0) has nothing to load, so the form starts empty.
        if(this.userId > 0) {
            // verificar conexion
            this.networkChecker = new NetworkChecker(getApplication());
            if (networkChecker.isConnected()) {
                // existe conexion
                messagePanel.setVisibility(View.VISIBLE);

                HashMap params = FormFieldHelper.createParams(this.contentPanel, View.GONE);
                params.put("eid", PrefsHelper.getString(this.getApplicationContext(), "eid", "0"));
                params.put("uid",String.valueOf(this.userId));
                params.put("im", deviceInfo.deviceId);
                params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());

                Request<?> request = new ParsedJsonRequest(Request.Method.POST,
                        "https://www.agenda-turnos.example/app/administradores.datosv2.php", params,
                        new AltaUsuarioLoadListener(AltaUsuario.this),
                        new AltaUsuarioErrorListener(AltaUsuario.this));

                request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
                // Adding request to volley request queue
                AppController.getInstance().addToRequestQueue(request);
            }
        }
    }
}
