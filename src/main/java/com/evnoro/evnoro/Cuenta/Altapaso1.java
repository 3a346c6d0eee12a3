package com.evnoro.evnoro.Cuenta;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.account.listeners.Altapaso1ClickListener;
import app.account.listeners.Altapaso1ErrorListener;
import app.account.listeners.Altapaso1ResponseListener;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Altapaso1 extends AppCompatActivity {

    public RelativeLayout panelmensaje;
    public RelativeLayout panelcontenido;
    public Spinner spinnerrubro;
    public DeviceInfo deviceInfo;
    public EditText nombre;
    public NetworkChecker connectionChecker;
    private static final String URL = "https://www.turnero.example/app/alta.paso1.php";
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_altapaso1);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Alta de cuenta");

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new Altapaso1ClickListener(this));
        final Button btnsiguiente = (Button) findViewById(R.id.btnsiguiente);

        spinnerrubro=(Spinner) findViewById(R.id.spinnerrubro) ;
        final TextView titulonombre = (TextView)findViewById(R.id.titulonombre);
        nombre=(EditText) findViewById(R.id.nombre);
        panelmensaje = (RelativeLayout) findViewById(R.id.panelmensaje);
        panelcontenido = (RelativeLayout) findViewById(R.id.panelcontenido);
        panelmensaje.setVisibility(View.GONE);
        panelcontenido.setVisibility(View.VISIBLE);
        btnsiguiente.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(spinnerrubro.getSelectedItemPosition()==0){
                    Toast.makeText(getApplicationContext(),"Seleccione el Tipo de servicio",Toast.LENGTH_LONG).show();
                }


            }
        });

        SharedPreferences sp = getSharedPreferences("PrefBIS", 0);
        Boolean ingreso = sp.getBoolean("ingreso", false);
        if(!ingreso){
            finish();
        }


        deviceInfo = new DeviceInfo(getApplicationContext());


        btnsiguiente.setVisibility(View.GONE);
        btnsiguiente.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                submitStep1(Altapaso1.this);
            }
        });
        spinnerrubro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                boolean ok=true;
                if(spinnerrubro.getSelectedItemPosition()==1){
                    titulonombre.setVisibility(View.VISIBLE);
                    titulonombre.setText("Nombre del profesional");
                }
                else if(spinnerrubro.getSelectedItemPosition()==2||spinnerrubro.getSelectedItemPosition()==3){
                    titulonombre.setVisibility(View.VISIBLE);
                    titulonombre.setText("Nombre de la empresa / comercio");
                }
                else{
                    titulonombre.setVisibility(View.GONE);
                    ok=false;
                }
                if(ok){
                    nombre.setVisibility(View.VISIBLE);

                    btnsiguiente.setVisibility(View.VISIBLE);

                }
                else{
                    nombre.setVisibility(View.GONE);

                    btnsiguiente.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public static void submitStep1(Altapaso1 altapaso) {
        altapaso.connectionChecker = new NetworkChecker(altapaso.getApplicationContext());
        if(!(altapaso.connectionChecker.isConnected()))
            return;
        altapaso.panelmensaje.setVisibility(View.VISIBLE);
        altapaso.panelcontenido.setVisibility(View.GONE);

        altapaso.deviceInfo = new DeviceInfo(altapaso.getApplicationContext());


        Map<String, String> params = new HashMap<>();
        params.put("eid", PrefsHelper.getString(altapaso.getApplicationContext(),"eid","0"));
        params.put("nombre", altapaso.nombre.getText().toString());
        params.put("rubro",String.valueOf(altapaso.spinnerrubro.getSelectedItemPosition()));
        // request signature: name + device id + installation id + salt
        params.put("h", DeviceInfo.sha1Hex(altapaso.nombre.getText().toString()+altapaso.deviceInfo.deviceId+DeviceInfo.getInstallationId(altapaso.getApplicationContext()).toString()+"HASH_SALT_PLACEHOLDER"));
        params.put("im", altapaso.deviceInfo.deviceId);
        params.put("iid",DeviceInfo.getInstallationId(altapaso.getApplicationContext()).toString());
        params.put("rmid", altapaso.deviceInfo.mobileId());
        ParsedJsonRequest jsonReq = new ParsedJsonRequest(Request.Method.POST, Altapaso1.URL, params,
                new Altapaso1ResponseListener(altapaso), new Altapaso1ErrorListener(altapaso));
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(3000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonReq);
    }

    public static void handleStep1Response(final Altapaso1 altapaso, final JSONObject result) {
        try  {
            JSONObject control = (JSONObject) result.getJSONArray("control").get(0);
            if(control.getInt("res")==0) {
                int off = control.getInt("off");
                if (off == 1) {
                    PrefsHelper.setBoolean(altapaso.getApplicationContext(), "ingreso", false);
                    PrefsHelper.setString(altapaso.getApplicationContext(), "eid", "0");
                    PrefsHelper.setString(altapaso.getApplicationContext(), "uid", "0");
                    PrefsHelper.setString(altapaso.getApplicationContext(), "uemail", "0");
                    PrefsHelper.setString(altapaso.getApplicationContext(), "tipocuenta", "0");
                    altapaso.startActivityForResult(new Intent(altapaso.getApplicationContext(), CuentaLogin.class), 0);
                    return;
                }
                else{
                    altapaso.panelmensaje.setVisibility(View.GONE);
                    altapaso.panelcontenido.setVisibility(View.VISIBLE);
                    Toast.makeText(altapaso.getApplicationContext(), control.getString("msg").toString(), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            String respuesta = result.toString();
        }
        try  {
            JSONObject feed = (JSONObject) result.getJSONArray("feed").get(0);
            String res=feed.getString("res");
            String msg=feed.getString("msg");
            int res_int=feed.getInt("res");
            if(res_int==1) {
                String tipo_cuenta=feed.getString("tipo_cuenta");
                PrefsHelper.setString(altapaso.getApplicationContext(), "tipocuenta", feed.getString("tipo_cuenta").toString());

                Intent sitioAwebTurno=new Intent(altapaso.getApplicationContext(),SitiowebTurnos.class);
                sitioAwebTurno.putExtra("INICIO",1);
                altapaso.startActivityForResult(sitioAwebTurno, 0);
            }
            else{
                altapaso.panelmensaje.setVisibility(View.GONE);
                altapaso.panelcontenido.setVisibility(View.VISIBLE);
                Toast.makeText(altapaso.getApplicationContext(), feed.getString("msg"), Toast.LENGTH_LONG).show();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            altapaso.panelmensaje.setVisibility(View.GONE);
            altapaso.panelcontenido.setVisibility(View.VISIBLE);
            String mensaje = e.getMessage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

}
