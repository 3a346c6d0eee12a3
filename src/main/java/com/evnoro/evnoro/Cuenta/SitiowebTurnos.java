package com.evnoro.evnoro.Cuenta;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.account.listeners.SitiowebTurnosErrorListener;
import app.account.listeners.SitiowebTurnosLoadErrorListener;
import app.account.listeners.SitiowebTurnosLoadListener;
import app.account.listeners.SitiowebTurnosBackListener;
import app.account.listeners.SitiowebTurnosResultListener;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SitiowebTurnos extends AppCompatActivity {

        // 1 when launched with the "INICIO" extra (initial setup flow)
        public int startMode = 0;
        public RelativeLayout messagePanel;
        public RelativeLayout contentPanel;
        public EditText nombre;
        public EditText aclaracion;
        public Button botoncontinuar;
        public Spinner spinertiporegistro;
        public Spinner spinerformatoweb;
        public Switch registrodesdeweb;
        public Switch compocdomicilio;
        public Switch compocdocumento;
        public Switch compocemail;
        public Switch compoctelefono;
        public Switch compoccelular;
        public Switch compocobrasocial;
        public Switch compocfechanacimiento;
        public Switch compoinstagram;
        public TextView nnotificar;
        public TextView urlsitioweb;
        public Switch webnotificarsuscripcion;
        public TextView tdatosrequeridos;
        public TextView taclaracion;
        public TextView taclaraciond;
        public DeviceInfo dispositivo;
        public String uriweb;
        public TextView mensaje;
        public ProgressBar progressBar;
        public NetworkChecker sesion;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_sitioweb_turnos);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("Sitio web de turnos");
            setSupportActionBar(toolbar);
            startMode = getIntent().getIntExtra("INICIO", 0);
            if (getSupportActionBar() != null) {

                getSupportActionBar().setDisplayHomeAsUpEnabled(!(startMode == 1));
            }
            toolbar.setNavigationOnClickListener(new SitiowebTurnosBackListener(this));
            this.messagePanel = (RelativeLayout) findViewById(R.id.panelmensaje);
            this.contentPanel = (RelativeLayout) findViewById(R.id.panelcontenido);
            this.botoncontinuar = (Button) findViewById(R.id.btnsiguiente);
            this.nombre = (EditText) findViewById(R.id.nombre);
            this.aclaracion = (EditText) findViewById(R.id.aclaracion);
            this.registrodesdeweb = (Switch) findViewById(R.id.web_registrodesdeweb);
            this.webnotificarsuscripcion = (Switch) findViewById(R.id.web_notificarmenuevosregistros);
            this.nnotificar = (TextView) findViewById(R.id.nnotificargratis);
            this.tdatosrequeridos = (TextView) findViewById(R.id.tdatosrequeridos);
            this.taclaracion = (TextView) findViewById(R.id.taclaracion);
            this.taclaraciond = (TextView) findViewById(R.id.taclaraciond);
            this.spinertiporegistro = (Spinner) findViewById(R.id.spinertiporegistro);
            this.spinerformatoweb = (Spinner) findViewById(R.id.spinerformatoweb);
            this.compocdomicilio = (Switch) findViewById(R.id.web_cdomicilio);
            this.compocdocumento = (Switch) findViewById(R.id.web_cdocumento);
            this.compocemail = (Switch) findViewById(R.id.web_cemail);
            this.compoctelefono = (Switch) findViewById(R.id.web_ctelefono);
            this.compoccelular = (Switch) findViewById(R.id.web_ccelular);
            this.compocobrasocial = (Switch) findViewById(R.id.web_cobrasocial);
            this.compocfechanacimiento = (Switch) findViewById(R.id.web_cfechanacimiento);
            this.compoinstagram = (Switch) findViewById(R.id.web_instagram);
            this.mensaje = (TextView) findViewById(R.id.mensaje);
            this.urlsitioweb = (TextView) findViewById(R.id.urlsitioweb);
            this.progressBar = (ProgressBar) findViewById(R.id.progressbar);


            messagePanel.setVisibility(View.GONE);
            this.nnotificar.setVisibility(View.GONE);
            contentPanel.setVisibility(View.VISIBLE);

            final ArrayList<String> lst = new ArrayList<String>();

            final ArrayList<String> lstformatoweb = new ArrayList<String>();
            ArrayAdapter<String> adaptador2 = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_spinner_dropdown_item, lstformatoweb);

            lst.add("Documento (DNI)");
            lst.add("Email y Contraseña");
            lst.add("Sin registro de clientes (No guarda historial de turnos de cada cliente, no funcionan los abonos de clientes)");

            ArrayAdapter<String> adaptador = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_spinner_dropdown_item, lst);
            adaptador.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
            this.spinertiporegistro.setAdapter(adaptador);
            lstformatoweb.add("Primero el calendario, luego el motivo");
            lstformatoweb.add("Primero el motivo, luego el calendario");
            adaptador2.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
            this.spinerformatoweb.setAdapter(adaptador2);


            this.nombre.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                public void afterTextChanged(Editable s) {
                    urlsitioweb.setText("turnos-app.example/" + nombre.getText().toString().trim().toLowerCase());
                }
            });

            sesion = new NetworkChecker(getApplicationContext());

            if (sesion.isConnected()) {
                messagePanel.setVisibility(View.VISIBLE);
                contentPanel.setVisibility(View.GONE);

                dispositivo = new DeviceInfo(getApplicationContext());
                Map<String, String> parameters = new HashMap<>();
                parameters.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
                // request signature
                String hash = DeviceInfo.sha1Hex(nombre.getText().toString() + dispositivo.deviceId + DeviceInfo.getInstallationId(getApplicationContext()).toString() + "HASH_SALT_PLACEHOLDER");
                parameters.put("h", hash);
                parameters.put("im", dispositivo.deviceId);
                parameters.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());
                parameters.put("rmid", dispositivo.mobileId());

                Request<JSONObject> jsObjRequest = new ParsedJsonRequest(Request.Method.POST, "https://www.turnos-app.example/app/sitioweb.datos.php", parameters, new SitiowebTurnosLoadListener(this), new SitiowebTurnosLoadErrorListener(this));
                jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(3000,
                        1, 1.0f));

                AppController.getInstance().addToRequestQueue(jsObjRequest);

            }

            this.registrodesdeweb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int visibility = View.GONE;

                    if (registrodesdeweb.isChecked()) {
                        visibility = View.VISIBLE;
                    }
                    tdatosrequeridos.setVisibility(visibility);
                    webnotificarsuscripcion.setVisibility(visibility);
                    taclaracion.setVisibility(visibility);
                    aclaracion.setVisibility(visibility);
                    taclaraciond.setVisibility(visibility);
                    compocdomicilio.setVisibility(visibility);
                    compocdocumento.setVisibility(visibility);
                    compocemail.setVisibility(visibility);
                    compoctelefono.setVisibility(visibility);
                    compoccelular.setVisibility(visibility);
                    compoccelular.setVisibility(visibility);
                    compocobrasocial.setVisibility(visibility);
                    compocfechanacimiento.setVisibility(visibility);
                    compoinstagram.setVisibility(visibility);
                }
            });




            dispositivo = new DeviceInfo(getApplicationContext());


            botoncontinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    saveSettings(SitiowebTurnos.this);
                }
            });
        }

        @Override
        public void onBackPressed() {
            if (startMode == 1) {
                return;
            } else {
                super.onBackPressed();
            }
        }

        public static void saveSettings(final SitiowebTurnos actividad) {
            actividad.sesion = new NetworkChecker(actividad.getApplicationContext());

            if (actividad.sesion.isConnected()) {
                actividad.messagePanel.setVisibility(View.VISIBLE);
                actividad.contentPanel.setVisibility(View.GONE);
                actividad.dispositivo = new DeviceInfo(actividad.getApplicationContext());
                    Boolean estregweb = actividad.registrodesdeweb.isChecked();
                    String estregweb2 = String.valueOf(estregweb);
                    Map<String, String> parameters = new HashMap<>();

                    parameters.put("eid", PrefsHelper.getString(actividad.getApplicationContext(), "eid", "0"));
                    parameters.put("web_url", actividad.nombre.getText().toString());
                    parameters.put("web_detalleregistro", actividad.aclaracion.getText().toString());

                    if (actividad.registrodesdeweb.isChecked()) {
                        parameters.put("web_registrodesdeweb", "1");
                    } else {
                        parameters.put("web_registrodesdeweb", "0");
                    }
                    if (actividad.webnotificarsuscripcion.isChecked()) {
                        parameters.put("web_notificarmenuevosregistros", "1");
                    } else {
                        parameters.put("web_notificarmenuevosregistros", "0");
                    }
                    if (actividad.compocdomicilio.isChecked()) {
                        parameters.put("web_cdomicilio", "1");
                    } else {
                        parameters.put("web_cdomicilio", "0");
                    }
                    if (actividad.compocdocumento.isChecked()) {
                        parameters.put("web_cdocumento", "1");
                    } else {
                        parameters.put("web_cdocumento", "0");
                    }
                    if (actividad.compocemail.isChecked()) {
                        parameters.put("web_cemail", "1");
                    } else {
                        parameters.put("web_cemail", "0");
                    }
                    if (actividad.compoctelefono.isChecked()) {
                        parameters.put("web_ctelefono", "1");
                    } else {
                        parameters.put("web_ctelefono", "0");
                    }
                    if (actividad.compoccelular.isChecked()) {
                        parameters.put("web_ccelular", "1");
                    } else {
                        parameters.put("web_ccelular", "0");
                    }
                    if (actividad.compocobrasocial.isChecked()) {
                        parameters.put("web_cobrasocial", "1");
                    } else {
                        parameters.put("web_cobrasocial", "0");
                    }
                    if (actividad.compocfechanacimiento.isChecked()) {
                        parameters.put("web_cfechanacimiento", "1");
                    } else {
                        parameters.put("web_cfechanacimiento", "0");
                    }
                    if (actividad.compoinstagram.isChecked()) {
                        parameters.put("web_instagram", "1");
                    } else {
                        parameters.put("web_instagram", "0");
                    }
                    parameters.put("web_metodoingreso", actividad.spinertiporegistro.getSelectedItem().toString());

                    parameters.put("web_primerocalendarioomotivo", String.valueOf(actividad.spinerformatoweb.getSelectedItemPosition()));

                    // request signature
                    String hash = DeviceInfo.sha1Hex(actividad.nombre.getText().toString() + actividad.dispositivo.deviceId + DeviceInfo.getInstallationId(actividad.getApplicationContext()).toString() + "HASH_SALT_PLACEHOLDER");

                    parameters.put("h", hash);
                    parameters.put("im", actividad.dispositivo.deviceId);
                    parameters.put("iid", DeviceInfo.getInstallationId(actividad.getApplicationContext()).toString());
                    parameters.put("rmid", actividad.dispositivo.mobileId());

                    Request<JSONObject> jsObjRequest = new ParsedJsonRequest(Request.Method.POST,
                            "https://www.turnos-app.example/app/sitiowebturnos.v5.php",
                            parameters,
                            new SitiowebTurnosResultListener(actividad),
                            new SitiowebTurnosErrorListener(actividad));
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(3000,
                            1, 1.0f));

                    AppController.getInstance().addToRequestQueue(jsObjRequest);
            }
        }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_web, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.compartir) {
            try{
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Solicitame turno desde : "+this.uriweb);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent,"Compartir mi sitio web de turnos"));
            }catch (Exception ex){
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public static void handleSaveResponse(SitiowebTurnos actividad, JSONObject response) {

            try {
                JSONArray aJsonArray = response.getJSONArray("feed");
                JSONObject aJsonObject = (JSONObject) aJsonArray.get(0);
                String hola = aJsonObject.getString("res");
                String chau = aJsonObject.getString("msg");
                if (aJsonObject.getInt("res") == 1) {
                    actividad.uriweb = "https://www.turnos-app.example/" + actividad.nombre.getText().toString();
                    if (actividad.startMode == 1) {
                        actividad.setResult(1);
                        actividad.finish();
                        return;
                    }
                    actividad.messagePanel.setVisibility(View.GONE);
                    actividad.contentPanel.setVisibility(View.VISIBLE);
                    Toast.makeText(actividad.getApplicationContext(), aJsonObject.getString("msg"), Toast.LENGTH_LONG).show();

                } else {
                    actividad.messagePanel.setVisibility(View.GONE);
                    actividad.contentPanel.setVisibility(View.VISIBLE);
                    Toast.makeText(actividad.getApplicationContext(), aJsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                actividad.messagePanel.setVisibility(View.GONE);
                actividad.contentPanel.setVisibility(View.VISIBLE);
                e.getMessage();
            }
    }




}
