/*
 * Lets a user create an account either by sending an email and password to a registration
 * endpoint, or by signing in with Google, exchanging that account for a Firebase credential and
 * posting the resulting email to a login endpoint. Both paths first require the two consent
 * switches. While work is pending, the content panel is swapped for a message panel, and every
 * success, failure or offline branch swaps them back. The static handlers receive the activity as
 * a parameter and work through its public view fields, and the response listeners are built with
 * this activity. The Google path runs in this order: button, startActivityForResult with
 * RC_SIGN_IN, onActivityResult, firebaseAuthWithGoogle, then the POST whose reply
 * handleLoginResponse turns into stored session values and a result code.
 */
package com.evnoro.evnoro.Cuenta;

import android.content.Intent;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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

import app.account.listeners.RegistroCuentaErrorListener;
import app.account.listeners.RegistroCuentaResponseListener;
import app.account.listeners.RegistroCuentaBackListener;
import app.account.listeners.RegistroCuentaUpdateErrorListener;
import app.account.listeners.RegistroCuentaUpdateResponseListener;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistroCuenta extends AppCompatActivity {
    public Button btnenviar;
    public EditText usuario,usuario2,password,password2;
    public RelativeLayout panelmensaje,panelcontenido;
    public Switch switch1,switch2;
    /**
     * Read again inside firebaseAuthWithGoogle's completion callback through RegistroCuenta.this.
     */
    public String tag="registrocuenta";

    /**
     * Replaced with a new checker on every send click and every successful Firebase sign-in, so it
     * always reflects the connection at that moment.
     */
    public NetworkChecker networkChecker;
    public FirebaseAuth mAuth;
    public GoogleSignInClient mGoogleSignInClient;
    public DeviceInfo deviceInfo;

    /**
     * The same field is passed to startActivityForResult and compared in onActivityResult, so both
     * sides always agree; a result arriving with any other code is ignored.
     */
    public int RC_SIGN_IN = 7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registro_cuenta);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Registrate");
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The back listener is given the activity itself, so whatever it does acts on this screen.
        toolbar.setNavigationOnClickListener(new RegistroCuentaBackListener(this));

        panelmensaje=(RelativeLayout)findViewById(R.id.panelmensaje);
        panelcontenido=(RelativeLayout)findViewById(R.id.panelcontenido);
        btnenviar=(Button)findViewById(R.id.btnenviar);
        usuario=(EditText)findViewById(R.id.usuario);
        usuario2=(EditText)findViewById(R.id.usuario2);
        password=(EditText)findViewById(R.id.password);
        password2=(EditText)findViewById(R.id.password2);

        TextView privacidad=(TextView)findViewById(R.id.privacidad);
        TextView datospersonales=(TextView)findViewById(R.id.datospersonales);

        switch1=(Switch)findViewById(R.id.switch1);
        switch2=(Switch)findViewById(R.id.switch2);



        // Initial state: the form is visible and the waiting message hidden, matching what every
        // error branch restores.
        panelmensaje.setVisibility(View.GONE);
        panelcontenido.setVisibility(View.VISIBLE);


        privacidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),Privacidad.class);
                startActivity(intent);
            }
        });

        datospersonales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),Datospersonales.class);
                startActivity(intent);
            }
        });




        mAuth = FirebaseAuth.getInstance();



        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Asks Google sign-in for an ID token for the web client ID; firebaseAuthWithGoogle builds
        // its credential from account.getIdToken(), which is only filled in when this is
        // requested.
        builder.requestIdToken(getString(R.string.default_web_client_id));
        builder.requestEmail();
        GoogleSignInOptions gso = builder.build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);




        ((SignInButton)findViewById(R.id.ingresarcongoogle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both consent switches must be on; with either one off, only the long toast is
                // shown and no sign-in intent starts.
                if(switch1.isChecked()==true && switch2.isChecked()==true)
                {
                    // The panels are swapped before launching the chooser; onActivityResult and
                    // firebaseAuthWithGoogle restore them on every failure.
                    panelmensaje.setVisibility(View.VISIBLE);
                    panelcontenido.setVisibility(View.GONE);
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, RC_SIGN_IN);
                }
                else
                {
                    Toast.makeText(RegistroCuenta.this.getApplicationContext(),"Debe leer aceptar la política de privacidad y de recolección y uso de datos personales para poder utilizar la APP",Toast.LENGTH_LONG).show();
                }
            }
        });





        btnenviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(switch1.isChecked()==true && switch2.isChecked()==true)
                {


                    networkChecker = new NetworkChecker(getApplicationContext());

                    // When offline, the click does nothing at all: no toast, and the panels stay
                    // as they were.
                    if (networkChecker.isConnected()) {

                        // Checks run in a fixed order: the two emails match, the email has at
                        // least 3 characters, the password has at least 4, then the two passwords
                        // match. For example "ab"/"ab" passes the first check and stops at
                        // "Complete el mail", while differing emails stop before any length check.
                        if(usuario.getText().toString().equals(usuario2.getText().toString()))
                        {
                            if(usuario.getText().toString().length()<3)
                            {
                                Toast.makeText(getApplicationContext(),"Complete el mail",Toast.LENGTH_SHORT).show();
                            }
                            else {
                                // A 3-character password is rejected and a 4-character one passes;
                                // password2 gets no length check because it must equal password in
                                // the next step.
                                if(password.getText().toString().length()<4)
                                {
                                    Toast.makeText(getApplicationContext(),"El password debe tener al menos 4 caracteres",Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    if(password.getText().toString().equals(password2.getText().toString()))
                                    {
                                        // From here the form is hidden until
                                        // handleRegistroResponse or the error listener brings it
                                        // back.
                                        panelmensaje.setVisibility(View.VISIBLE);
                                        panelcontenido.setVisibility(View.GONE);

                                        String url="https://www.turnos-app.example/app/registro.php";

                                        deviceInfo=new DeviceInfo(getApplicationContext());


                                        HashMap parametros=new HashMap<>();
                                        parametros.put("email",usuario.getText().toString());
                                        parametros.put("password",password.getText().toString());
                                        // request signature: mail, device id and instance id plus a salt
                                        parametros.put("h",DeviceInfo.sha1Hex(usuario.getText().toString()+deviceInfo.deviceId+DeviceInfo.getInstallationId(getApplicationContext()).toString()+"HASH_SALT_PLACEHOLDER"));
                                        // The device id and installation id sent here are the same
                                        // values concatenated into h just above, sent alongside it
                                        // as separate fields.
                                        parametros.put("im",deviceInfo.deviceId);
                                        parametros.put("emu",String.valueOf(deviceInfo.isEmulator()));
                                        parametros.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());
                                        parametros.put("rmid",deviceInfo.mobileId());


                                        Request jsObjRequest = new ParsedJsonRequest(Request.Method.POST, url, parametros, new RegistroCuentaResponseListener(RegistroCuenta.this), new RegistroCuentaErrorListener(RegistroCuenta.this));
                                        // Volley's DefaultRetryPolicy with a 3000 ms timeout, 1
                                        // retry and multiplier 1 grows the timeout by itself on
                                        // retry: the first try waits 3 s and the retry 6 s, so
                                        // about 9 s can pass before the error listener runs.
                                        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
                                        AppController.getInstance().addToRequestQueue(jsObjRequest);


                                    }

                                    else


                                    {
                                        Toast.makeText(getApplicationContext(),"Reingresó mal el password",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        else

                        {
                            Toast.makeText(getApplicationContext(),"Reingresó mal el mail",Toast.LENGTH_SHORT).show();
                        }




                    }
                }
                else
                {
                    Toast.makeText(RegistroCuenta.this.getApplicationContext(),"Debe leer aceptar la política de privacidad y de recolección y uso de datos personales para poder utilizar la APP",Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Signs out a current Firebase user whose display name is longer than two characters. When
        // nobody is signed in, or the name is null, the call inside the try throws; the exception
        // is only printed and the screen opens normally.
        FirebaseUser currentUser = mAuth.getCurrentUser();

        try {
            String uemail=currentUser.getDisplayName();

            if(currentUser.getDisplayName().length()>2)
            {
                FirebaseAuth.getInstance().signOut();
            }
        }catch (Exception ep)
        {
            ep.printStackTrace();
        }
    }

    /**
     * Turns a Google account into a Firebase credential from its ID token alone (null access
     * token) and signs in with it. The completion listener is registered with this activity as its
     * scope, so it is tied to the activity's lifecycle.
     */
    public final void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        Task<AuthResult> authResultTask = mAuth.signInWithCredential(credential);
        authResultTask.addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {

                if (task.isSuccessful()) {


                    FirebaseUser user = mAuth.getCurrentUser();

                    String tag=RegistroCuenta.this.tag;
                    String uemail = user.getEmail();
                    String uemail2 =  user.getEmail();

                    // A signed-in user without an email gets a toast and the form back, and no
                    // request is sent.
                    if (uemail != null) {
                        networkChecker = new NetworkChecker(getApplicationContext());

                        // Offline after a successful Firebase sign-in: the form comes back
                        // silently, and the Firebase session stays signed in.
                        if (!networkChecker.isConnected()) {
                            panelmensaje.setVisibility(View.GONE);
                            panelcontenido.setVisibility(View.VISIBLE);
                        } else {
                            String url = "https://www.turnos-app.example/app/login.google.json.php";

                            deviceInfo = new DeviceInfo(getApplicationContext());

                            HashMap parametros = new HashMap<>();
                            // This endpoint receives the email under "u", not "email" as in
                            // registration, and no password is sent.
                            parametros.put("u", uemail.toString());
                            // Same signature formula as in registration, with the Google account's
                            // email in place of the typed one.
                            parametros.put("h", DeviceInfo.sha1Hex(uemail + deviceInfo.deviceId + DeviceInfo.getInstallationId(getApplicationContext()).toString() + "HASH_SALT_PLACEHOLDER"));
                            parametros.put("im", deviceInfo.deviceId);
                            parametros.put("emu", String.valueOf(deviceInfo.isEmulator()));
                            parametros.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());
                            parametros.put("rmid", deviceInfo.mobileId());


                            // Uses the Update listener pair, not the ones used for email
                            // registration.
                            Request jsObjRequest = new ParsedJsonRequest(Request.Method.POST, url, parametros, new RegistroCuentaUpdateResponseListener(RegistroCuenta.this), new RegistroCuentaUpdateErrorListener(RegistroCuenta.this));
                            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
                            AppController.getInstance().addToRequestQueue(jsObjRequest);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),"Error al obtener correo",Toast.LENGTH_SHORT).show();
                        panelmensaje.setVisibility(View.GONE);
                        panelcontenido.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Firebase sign-in failed: the user is told and the form is restored.
                    Toast.makeText(getApplicationContext(),"Error al ingresar con google",Toast.LENGTH_LONG).show();
                    panelmensaje.setVisibility(View.GONE);
                    panelcontenido.setVisibility(View.VISIBLE);
                    task.getException();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the Google sign-in intent
        if (requestCode == RC_SIGN_IN) {
            // getResult(ApiException.class) throws when sign-in did not complete, for example when
            // the user backs out of the account chooser. In that case the toast shows the
            // exception message and the form is restored, and firebaseAuthWithGoogle is never
            // called.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {



                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                Toast.makeText(getApplicationContext(),"Error al ingresar con google "+e.getMessage().toString(),Toast.LENGTH_LONG).show();
                panelmensaje.setVisibility(View.GONE);
                panelcontenido.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Expects a reply shaped like {"control":[{"res":..., "msg":...}]}. The server message is
     * always shown and the form restored, whatever res holds. A missing "control" key, an empty
     * array or a missing field throws JSONException, which only restores the panels, with no
     * toast.
     */
    public static void handleRegistroResponse(RegistroCuenta cuentaregistro, JSONObject responseJSON) {
        try {
            JSONObject resultado = (JSONObject) responseJSON.getJSONArray("control").get(0);

            final String s = resultado.getString("res");
            final String s1 = resultado.getString("msg");

            Toast.makeText(cuentaregistro.getApplicationContext(), resultado.getString("msg"), Toast.LENGTH_LONG).show();
            cuentaregistro.panelmensaje.setVisibility(View.GONE);
            cuentaregistro.panelcontenido.setVisibility(View.VISIBLE);




            // org.json's getInt also accepts the string "1". Only on success are the four fields
            // cleared, so a rejected attempt keeps the input for correction.
            if(resultado.getInt("res")==1)
            {
                cuentaregistro.usuario.setText("");
                cuentaregistro.usuario2.setText("");
                cuentaregistro.password.setText("");
                cuentaregistro.password2.setText("");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            String msg=e.getMessage();
            cuentaregistro.panelmensaje.setVisibility(View.GONE);
            cuentaregistro.panelcontenido.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Expects {"feed":[{"res", "msg", "eid", "uid", "email", "tipo_cuenta"}]}. When res is 1, the
     * session values are stored and the activity finishes with a result code; otherwise the server
     * message is shown and the form restored.
     */
    public static void handleLoginResponse(RegistroCuenta cuentaregistro, JSONObject responseJSON) {
        try {
            JSONObject resultado = (JSONObject) responseJSON.getJSONArray("feed").get(0);

            String msg = resultado.getString("res");
            final String s = resultado.getString("msg");

            final int success = resultado.getInt("res");

            if (success == 1) {
                // Preferences are written one at a time, starting with "ingreso". If a later key
                // such as "eid" is missing, the JSONException arrives after the earlier values are
                // already stored, and the activity stays open with its panels restored.
                PrefsHelper.setBoolean(cuentaregistro.getApplicationContext(), "ingreso", true);
                PrefsHelper.setString(cuentaregistro.getApplicationContext(), "eid", resultado.getString("eid").toString());
                PrefsHelper.setString(cuentaregistro.getApplicationContext(), "uid", resultado.getString("uid").toString());
                PrefsHelper.setString(cuentaregistro.getApplicationContext(), "uemail", resultado.getString("email").toString());
                PrefsHelper.setString(cuentaregistro.getApplicationContext(), "tipocuenta", resultado.getString("tipo_cuenta").toString());


                final String tipocuenta = resultado.getString("tipo_cuenta");

                // The result code is chosen from the account type: tipo_cuenta "2" gives
                // setResult(2), and any other value, such as "1" or "3", gives setResult(1).
                if (resultado.getString("tipo_cuenta").toString().equals("2")) {
                    cuentaregistro.setResult(2);
                } else {
                    cuentaregistro.setResult(1);
                }

                cuentaregistro.finish();
            } else {
                Toast.makeText(cuentaregistro.getApplicationContext(), resultado.getString("msg"), Toast.LENGTH_LONG).show();
                cuentaregistro.panelmensaje.setVisibility(View.GONE);
                cuentaregistro.panelcontenido.setVisibility(View.VISIBLE);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            String msg = e.getMessage();
            cuentaregistro.panelmensaje.setVisibility(View.GONE);
            cuentaregistro.panelcontenido.setVisibility(View.VISIBLE);
        }
    }
}
