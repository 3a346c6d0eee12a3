/*
 * Logs a user in with email and password posted to a login endpoint, or with Google Sign-In
 * followed by Firebase authentication, whose email is then posted to a second endpoint. Both paths
 * need the two consent switches on and a connection, and they hide the form behind the message
 * panel while waiting. Each request is signed with a SHA-1 of the identity, the device ids and
 * KEY. processLoginResponse and processLoginResponseAlt take the activity as an argument. On
 * success they store the session through PrefsHelper and finish with result 2 or 1 by account
 * type. When the stored "ingreso" flag is true, onCreate finishes at once with the same result.
 */
package com.evnoro.evnoro.Cuenta;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;
import com.evnoro.evnoro.app.Datospersonales;
import com.evnoro.evnoro.app.Privacidad;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import app.account.listeners.IngresarErrorListener;
import app.account.listeners.IngresarNetworkErrorListener;
import app.account.listeners.IngresarResponseListener;
import app.account.listeners.IngresarResultListener;
import app.account.listeners.IngresarBackListener;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Ingresar extends AppCompatActivity  {

    // Salt appended to the request signature
    private static final String KEY = "HASH_SALT_PLACEHOLDER";

    /**
     * Toggled as a pair with panelContenido. A request in flight shows this panel, and every
     * failure path switches back to the form.
     */
    public RelativeLayout panelMensaje;
    public RelativeLayout panelContenido;
    public TextView olvidepassword;
    public Button IngresarBtn;
    public EditText usuario;
    public EditText password;

    /**
     * Both switches must be checked before either login path starts. Otherwise the privacy consent
     * toast is shown.
     */
    public Switch switch1;
    public Switch switch2;


    public NetworkChecker networkChecker;
    public DeviceInfo deviceInfo;


    public FirebaseAuth firebaseAuth;
    public GoogleSignInClient googleSignInClient;
    /**
     * Request code for the Google sign-in intent. onActivityResult handles a result only when its
     * request code equals this value.
     */
    public int googleSingInCode = 7;
    public String loginTag = "login";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingresar2);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Ingresar");
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new IngresarBackListener(this));



        olvidepassword = (TextView) findViewById(R.id.olvidepassword);
        TextView privacy = (TextView) findViewById(R.id.privacidad);
        IngresarBtn = (Button) findViewById(R.id.btningresar);
        usuario = (EditText) findViewById(R.id.usuario);
        password = (EditText) findViewById(R.id.password) ;
        panelMensaje = (RelativeLayout) findViewById(R.id.panelmensaje);
        panelContenido = (RelativeLayout) findViewById(R.id.panelcontenido);


        switch1 = (Switch) findViewById(R.id.switch1);
        switch2 = (Switch) findViewById(R.id.switch2);


        TextView privacidad =  findViewById(R.id.privacidad);
        TextView datos_personales = findViewById(R.id.datospersonales);



        // privacidad and privacy look up the same view id. The listener set later on privacy
        // replaces this one, and both open Privacidad.
        privacidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent privacidad_app = new Intent(getApplicationContext(), Privacidad.class);
                startActivity(privacidad_app);

            }
        });

        datos_personales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent datos_personales = new Intent(getApplicationContext(), Datospersonales.class);
                startActivity(datos_personales);

            }
        });


        // The form starts visible. The panels swap only once a login begins.
        panelMensaje.setVisibility(View.GONE);
        panelContenido.setVisibility(View.VISIBLE);


        firebaseAuth = FirebaseAuth.getInstance();


        Context context = getApplicationContext();
        deviceInfo = new DeviceInfo(context);

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent privacidad = new Intent(getApplicationContext(), Privacidad.class);
                startActivity(privacidad);

            }
        });



        // requestIdToken with the web client id is what makes acct.getIdToken() non-null in
        // firebaseAuthWithGoogle. requestEmail adds the email scope.
        GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        optionsBuilder.requestIdToken(getString(R.string.default_web_client_id));
        optionsBuilder.requestEmail();
        GoogleSignInOptions options = optionsBuilder.build();
        googleSignInClient = GoogleSignIn.getClient(this, options);


        // "ingreso" defaults to false when it has never been stored, so a first launch shows the
        // login form.
        SharedPreferences prefs = getSharedPreferences("PrefBIS", MODE_PRIVATE);
        Boolean ingreso = prefs.getBoolean("ingreso", false);//false por default
        String uemail = prefs.getString("uemail","");


        olvidepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.reservas.example/recuperar.php"));
                startActivity(browserIntent);

            }

                                        });



        IngresarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email needs at least 4 characters and the password at least 2. For example,
                // "a@b" has 3 characters and gets the "complete" toast.
                if(usuario.getText().toString().length() > 3 &&
                        password.getText().toString().length() > 1) {


                    if ( switch1.isChecked()  && switch2.isChecked()) {

                        networkChecker = new NetworkChecker(getApplicationContext());
                        // When offline nothing is sent and no message appears, so the form simply
                        // stays visible.
                        if (networkChecker.isConnected()) {

                            panelMensaje.setVisibility(View.VISIBLE);
                            panelContenido.setVisibility(View.GONE);

                            deviceInfo = new DeviceInfo(getApplicationContext());

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("im", deviceInfo.deviceId);
                            params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());
                            params.put("email", usuario.getText().toString());
                            params.put("password", password.getText().toString());
                            // String.valueOf on the boolean sends "true" or "false".
                            params.put("emu", String.valueOf(deviceInfo.isEmulator()));
                            params.put("h", DeviceInfo.sha1Hex(usuario.getText().toString() +
                                    deviceInfo.deviceId +
                                    DeviceInfo.getInstallationId(getApplicationContext()).toString() + KEY));


                            params.put("rmid", deviceInfo.mobileId());


                            // IngresarResultListener gets the parsed JSON and
                            // IngresarNetworkErrorListener gets failures, each holding this
                            // activity.
                            ParsedJsonRequest jsObjRequest = new ParsedJsonRequest(Request.Method.POST, "https://www.reservas.example/app/login.json.v2.php", params,
                                    new IngresarResultListener(Ingresar.this),
                                    new IngresarNetworkErrorListener(Ingresar.this)
                            );
                            // Waits 3000 ms, then retries once. With multiplier 1.0 the retry
                            // waits 6000 ms.
                            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                                    3000,
                                    1,
                                    1.0f
                            ));

                            // Adding request to request queue
                            AppController.getInstance().addToRequestQueue(jsObjRequest);

                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Debe leer aceptar la política de privacidad y de recolección y uso de datos personales para poder utilizar la APP", Toast.LENGTH_LONG).show();
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(), "Complete email y password", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Set by an earlier successful login, so the screen returns at once. Result 2 is used when
        // the stored tipocuenta is "2", which is also the default when nothing is stored. Any
        // other value gives result 1. In this branch the Google button gets no listener.
        if( ingreso == true ){

            if (PrefsHelper.getString(getApplicationContext(), "tipocuenta", "2").toString().equals("2")) {
                setResult(2);
            } else {
                setResult(1);
            }
            finish();

        }
        else {

            SignInButton signInButton = (SignInButton) findViewById(R.id.ingresarcongoogle);
            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if ( switch1.isChecked()  && switch2.isChecked() ) {


                        // The panel is swapped before the sign-in screen launches.
                        // onActivityResult and firebaseAuthWithGoogle switch it back on every
                        // failure.
                        panelMensaje.setVisibility(View.VISIBLE);
                        panelContenido.setVisibility(View.GONE);
                        Intent signInIntent = googleSignInClient.getSignInIntent();
                        startActivityForResult(signInIntent, googleSingInCode);
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Debe leer aceptar la política de privacidad y de recolección y uso de datos personales para poder utilizar la APP", Toast.LENGTH_LONG).show();
                    }

                }
            });




        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This call runs on every start, including a return from the Google sign-in screen.
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();

        // Signs out whenever the current Firebase user has a display name longer than 2
        // characters. With no user, or a null name, the call throws and the exception is only
        // printed.
        try {
            String name = currentUser.getDisplayName();

            if (currentUser.getDisplayName().length() > 2) {

                FirebaseAuth.getInstance().signOut();

            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Turns the Google ID token into a Firebase credential and signs in. The completion listener
     * is registered with this activity, so Firebase removes it when the activity stops. On success
     * the listener posts the Firebase user's email to the Google login endpoint.
     */
    public final void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        Task<AuthResult> authResultTask = firebaseAuth.signInWithCredential(credential);


        OnCompleteListener<AuthResult> completeListener = new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // Sign in success
                    FirebaseUser user = firebaseAuth.getCurrentUser();

                    String _id = loginTag;
                    String _email = user.getEmail();
                    final String email = user.getEmail();

                    // A Firebase user without an email gets a toast and the form back, and no
                    // request is sent.
                    if(email != null ) {

                        networkChecker = new NetworkChecker(getApplicationContext());
                        if (networkChecker.isConnected()) {

                            deviceInfo = new DeviceInfo(getApplicationContext());

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("u", email.toString());
                            // Same formula as the password login, with the Firebase email in place
                            // of the typed one: email + deviceId + installation id + KEY.
                            params.put("h",
                                    DeviceInfo.sha1Hex(
                                            email +
                                                    deviceInfo.deviceId +
                                                    DeviceInfo.getInstallationId(getApplicationContext()).toString() + KEY)
                            );
                            params.put("im", deviceInfo.deviceId);
                            params.put("emu", String.valueOf(deviceInfo.isEmulator()));
                            params.put("iid",
                                    DeviceInfo.getInstallationId(getApplicationContext()).toString()
                            );
                            params.put("rmid", deviceInfo.mobileId());


                            // Uses IngresarResponseListener and IngresarErrorListener, not the
                            // password-login listeners.
                            ParsedJsonRequest jsObjRequest = new ParsedJsonRequest(Request.Method.POST, "https://www.reservas.example/app/login.google.json.php", params,
                                    new IngresarResponseListener(Ingresar.this),
                                    new IngresarErrorListener(Ingresar.this)
                            );
                            // 3000 ms, then one retry at 6000 ms, as in the password login.
                            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                                    3000,
                                    1,
                                    1.0f
                            ));

                            // Adding request to request queue
                            AppController.getInstance().addToRequestQueue(jsObjRequest);

                        }
                        else {
                            // When offline after a successful Firebase sign-in, the form comes
                            // back with no message.
                            panelMensaje.setVisibility(View.GONE);
                            panelContenido.setVisibility(View.VISIBLE);
                        }

                    }
                    else{
                        Toast.makeText(getApplicationContext(), "Error al obtener correo", Toast.LENGTH_SHORT).show();
                        panelMensaje.setVisibility(View.GONE);
                        panelContenido.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Sign in failed: show the form again
                    panelMensaje.setVisibility(View.GONE);
                    // The exception is fetched but not used, so a failed Firebase sign-in only
                    // restores the form.
                    panelContenido.setVisibility(View.VISIBLE);
                    task.getException();
                }
            }
        };

        // Register the completion listener for this activity
        authResultTask.addOnCompleteListener(this, completeListener);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result of the Google sign-in intent is handled here.
        if (requestCode == googleSingInCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // getResult throws ApiException when sign-in failed or was cancelled. The catch
                // shows its message and restores the form.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            }
            catch(ApiException e){
                Toast.makeText(getApplicationContext(), "Error al ingresar con google "+e.getMessage().toString(), Toast.LENGTH_LONG).show();
                panelMensaje.setVisibility(View.GONE);
                panelContenido.setVisibility(View.VISIBLE);
            }


        }


    }


    /**
     * Reads only the first object of the "feed" array, where "res" equal to 1 means success. On
     * success it stores the ingreso, eid, uid, uemail and tipocuenta preferences. It then sets
     * result 2 for tipo_cuenta "2" and 1 for anything else before finishing, matching the early
     * exit in onCreate. Otherwise it toasts "msg" and restores the form.
     */
    public static void processLoginResponse(Ingresar ingresar, JSONObject jsonObject) {


        try {


            // Throws JSONException when "feed" is missing, is not an array or is empty. A first
            // element that is not an object throws ClassCastException, which this catch does not
            // handle.
            JSONObject feed = (JSONObject) jsonObject.getJSONArray("feed").get(0);
            // "res" and "msg" must both be present. If either is missing, even a failure response
            // goes to the catch without a toast.
            String resultado = feed.getString("res");
            String mensajedevuelto = feed.getString("msg");

            // getInt also accepts a numeric string, so "1" counts as success.
            if(   ( feed.getInt("res") == 1) ) {

                // The writes happen one at a time. A missing "eid", "uid", "email" or
                // "tipo_cuenta" throws after the earlier values, ingreso included, are already
                // stored.
                PrefsHelper.setBoolean(ingresar.getApplicationContext(), "ingreso", true);
                PrefsHelper.setString(ingresar.getApplicationContext(), "eid", feed.getString("eid").toString());
                PrefsHelper.setString(ingresar.getApplicationContext(), "uid", feed.getString("uid").toString());
                PrefsHelper.setString(ingresar.getApplicationContext(), "uemail", feed.getString("email").toString());
                PrefsHelper.setString(ingresar.getApplicationContext(), "tipocuenta", feed.getString("tipo_cuenta").toString());

                // Only the exact string "2" gives result 2. "02" or "2 " give result 1.
                if( (feed.getString("tipo_cuenta").toString().equals("2")) ){

                    ingresar.setResult(2);

                }else {
                    ingresar.setResult(1);
                }

                ingresar.finish();
            }

            else {

                Toast.makeText(ingresar.getApplicationContext(), feed.getString("msg"), Toast.LENGTH_LONG).show();
                ingresar.panelMensaje.setVisibility(View.GONE);
                ingresar.panelContenido.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            // Parse failures only print the stack trace and show the form again, with no message
            // to the user.
            e.printStackTrace();

            String getError= e.getMessage();
            ingresar.panelMensaje.setVisibility(View.GONE);
            ingresar.panelContenido.setVisibility(View.VISIBLE);

        }



    }

    /**
     * Follows the same steps and outcomes as processLoginResponse for the same feed format: stores
     * the session on res 1, sets result 2 or 1 from tipo_cuenta and finishes, and otherwise toasts
     * msg.
     */
    public static void processLoginResponseAlt(Ingresar ingresar, JSONObject jsonObject) {


        try {


            JSONObject feed = (JSONObject) jsonObject.getJSONArray("feed").get(0);
            String resultado = feed.getString("res");
            String mensajedevuelto = feed.getString("msg");

            if(   ( feed.getInt("res") == 1) ) {

                PrefsHelper.setBoolean(ingresar.getApplicationContext(), "ingreso", true);
                PrefsHelper.setString(ingresar.getApplicationContext(), "eid", feed.getString("eid").toString());
                PrefsHelper.setString(ingresar.getApplicationContext(), "uid", feed.getString("uid").toString());
                PrefsHelper.setString(ingresar.getApplicationContext(), "uemail", feed.getString("email").toString());
                PrefsHelper.setString(ingresar.getApplicationContext(), "tipocuenta", feed.getString("tipo_cuenta").toString());

                String tipocuenta = feed.getString("tipo_cuenta");

                if(feed.getString("tipo_cuenta").toString().equals("2")){

                    ingresar.setResult(2);

                }else {
                    ingresar.setResult(1);
                }

                ingresar.finish();
            }

            else {

                Toast.makeText(ingresar.getApplicationContext(), feed.getString("msg"), Toast.LENGTH_LONG).show();
                ingresar.panelMensaje.setVisibility(View.GONE);
                ingresar.panelContenido.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();

            String getError= e.getMessage();
            ingresar.panelMensaje.setVisibility(View.GONE);
            ingresar.panelContenido.setVisibility(View.VISIBLE);

        }



    }



}
