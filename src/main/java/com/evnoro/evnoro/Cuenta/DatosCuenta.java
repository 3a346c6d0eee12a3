/*
 * Shows and edits the signed-in account's business details. On open it posts the stored eid, the
 * device and installation ids and a SHA-1 signature to a read endpoint. The save button posts the
 * edited fields and the chosen account type to an update endpoint. Both requests swap the form for
 * the message panel and pass the parsed JSON or the failure to listener objects built with this
 * activity. The logo button shows a consent dialog before it opens the photo upload screen.
 * Nothing is posted unless NetworkChecker reports a connection.
 */
package com.evnoro.evnoro.Cuenta;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evnoro.evnoro.Config.Upload_Reg_Photo;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import app.account.listeners.DatosCuentaFetchErrorListener;
import app.account.listeners.DatosCuentaLoadListener;
import app.account.listeners.DatosCuentaBackListener;
import app.account.listeners.DatosCuentaErrorListener;
import app.account.listeners.DatosCuentaMessageListener;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.account.types.AccountTypeItem;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DatosCuenta extends AppCompatActivity {
    // Salt appended to the request signature
    private static final String KEY = "HASH_SALT_PLACEHOLDER";

    /**
     * The message panel and the form panel are switched as a pair, so one is VISIBLE while the
     * other is GONE.
     */
    public RelativeLayout panelmensaje;
    public RelativeLayout panelcontenido;
    public EditText nombreestablecimiento,direccion,telefono,descripcion,instagram,facebook;
    public Button btnenviar,btnlogo;
    public TextView mensaje;


    public NetworkChecker networkChecker;
    public ProgressBar progressBar;
    /**
     * On save, its selected item is cast to AccountTypeItem, and that item's value is sent as
     * tipocuenta.
     */
    public Spinner spinner;

    public DeviceInfo deviceInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_cuenta);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Datos de mi Cuenta");
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new DatosCuentaBackListener(this));


        panelmensaje = (RelativeLayout) findViewById(R.id.panelmensaje);
        panelcontenido = (RelativeLayout) findViewById(R.id.panelcontenido);

        nombreestablecimiento = (EditText) findViewById(R.id.nombreestablecimiento);
        direccion = (EditText) findViewById(R.id.direccion);
        telefono = (EditText) findViewById(R.id.telefono);
        descripcion = (EditText) findViewById(R.id.descripcion);
        facebook = (EditText) findViewById(R.id.facebook);
        instagram = (EditText) findViewById(R.id.instagram);
        btnenviar = (Button) findViewById(R.id.btnenviar);

        btnlogo = (Button)findViewById(R.id.btnlogo);

        mensaje = (TextView) findViewById(R.id.mensaje);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        spinner = (Spinner) findViewById(R.id.spinertipocuenta);


        // The screen starts with the message panel showing and the form hidden. Without a
        // connection, nothing later in this method changes that.
        panelmensaje.setVisibility(View.VISIBLE);
        panelcontenido.setVisibility(View.GONE);

        deviceInfo = new DeviceInfo(getApplicationContext());

        networkChecker = new NetworkChecker(getApplication());
        if (networkChecker.isConnected()) {


            panelmensaje.setVisibility(View.VISIBLE);
            panelcontenido.setVisibility(View.GONE);


            Map<String, String> params = new HashMap<String, String>();

            // If no login has stored an eid, "0" is sent.
            params.put("eid", PrefsHelper.getString(getApplicationContext(),"eid", "0"));
            params.put("im",deviceInfo.deviceId);
            params.put("iid",
                   DeviceInfo.getInstallationId(getApplicationContext()).toString()
            );

            // The signature is the SHA-1 hex of deviceId, then installation id, then KEY, joined
            // with no separator. For example, ids "d1" and "i1" hash "d1i1" followed by KEY. The
            // installation id is read again here, so it must match the "iid" value sent just
            // above.
            params.put("h",
                 DeviceInfo.sha1Hex(deviceInfo.deviceId+
                         DeviceInfo.getInstallationId(getApplicationContext()).toString() + KEY)
            );

            // POSTs the map to the read endpoint. DatosCuentaLoadListener gets the parsed JSON and
            // DatosCuentaFetchErrorListener gets any failure, and both hold this activity.
            ParsedJsonRequest jsObjRequest = new ParsedJsonRequest(Request.Method.POST, "https://www.reservas.example/app/cuenta.datosv3.php",params,
                    new DatosCuentaLoadListener(this),
                    new DatosCuentaFetchErrorListener(this)
            );

            // Volley waits 2000 ms and retries once. With multiplier 1.0 the timeout doubles, so
            // the retry waits 4000 ms.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    (int) TimeUnit.SECONDS.toMillis(2),
                    1,
                    1.0f
            ));

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsObjRequest,"lectura");


        }






        btnlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder;
                alertDialogBuilder = new AlertDialog.Builder(DatosCuenta.this);
                // Only ACEPTO leads anywhere. NO ACEPTO has a null listener, so it just dismisses
                // the dialog.
                alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("")
                        .setMessage(
                                Html.fromHtml("Política de privacidad<br><br>Es importante que comprenda que información recolectamos y sus usos<br><br>&bull Acceso a Imagenes<br>el acceso a sus imagenes es con el fin de subir su logo a su web de turnos<br><br>Puede ver la politica de privacidad completa desde config > Política de privacidad")
                        )
                        .setNegativeButton("NO ACEPTO", null )
                        .setPositiveButton("ACEPTO", new DialogInterface.OnClickListener() {
                            public void onClick( DialogInterface dialog, int which ) {
                                // Built from the application context and started from this
                                // activity, so the upload screen opens on top of this one.
                                Intent j = new Intent(getApplication(), Upload_Reg_Photo.class);
                                startActivity(j);
                            }
                        })
                        .show();



            }
        });






        btnenviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Names shorter than two characters are rejected. A one-letter name gets the same
                // "empty" toast as a blank one.
                if( nombreestablecimiento.getText().toString().length() <2) {
                    Toast.makeText(getApplicationContext(), "El nombre no puede estar vacio", Toast.LENGTH_LONG).show();
                }
                else{

                    // Connectivity is checked again at click time and replaces the field. When
                    // offline the click does nothing more and the form stays visible.
                    networkChecker = new NetworkChecker(getApplication());
                    if (networkChecker.isConnected()) {


                        panelmensaje.setVisibility(View.VISIBLE);
                        panelcontenido.setVisibility(View.GONE);
                        // Stays 0 if nothing is selected or the item is not an AccountTypeItem.
                        // The empty catch absorbs the resulting NullPointerException or
                        // ClassCastException.
                        int tipocuenta = 0;
                        try{
                            tipocuenta = ((AccountTypeItem) spinner.getSelectedItem()).value;
                        }
                        catch(Exception e){

                        }

                        // Every field is sent as typed, empty ones included. Only the name is
                        // checked above.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("nombreestablecimiento", nombreestablecimiento.getText().toString());
                        params.put("direccion", direccion.getText().toString());
                        params.put("telefono", telefono.getText().toString());
                        params.put("instagram", instagram.getText().toString());
                        params.put("facebook", facebook.getText().toString());
                        params.put("descripcion", descripcion.getText().toString());
                        params.put("tipocuenta",String.valueOf(tipocuenta));

                        params.put("eid",PrefsHelper.getString(getApplicationContext(), "eid", "0"));
                        params.put("im",deviceInfo.deviceId);
                        params.put("iid",
                               DeviceInfo.getInstallationId(getApplicationContext()).toString()
                        );

                        // Same formula as the read request. The edited field values are not part
                        // of the hashed string.
                        params.put("h",
                            DeviceInfo.sha1Hex(deviceInfo.deviceId+
                                    DeviceInfo.getInstallationId(getApplicationContext()).toString() + KEY)
                        );



                        // Posts to the update endpoint. DatosCuentaMessageListener gets the JSON
                        // and DatosCuentaErrorListener gets failures.
                        ParsedJsonRequest jsObjRequest = new ParsedJsonRequest(Request.Method.POST, "https://www.reservas.example/app/cuenta.datos.actualizarv3.php",params,
                                new DatosCuentaMessageListener(DatosCuenta.this),
                                new DatosCuentaErrorListener(DatosCuenta.this)
                        );

                        // Same timing as the read request: 2000 ms, then one retry at 4000 ms.
                        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                                (int) TimeUnit.SECONDS.toMillis(2),
                                1,
                                1.0f
                        ));

                        // Adding request to request queue
                        AppController.getInstance().addToRequestQueue(jsObjRequest,"lectura");

                    }
                    }





            }
        });




    }
}
