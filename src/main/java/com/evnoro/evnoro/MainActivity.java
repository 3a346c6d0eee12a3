/*
 * Decides between the login hub and the main screen using the stored "ingreso" flag. On a first
 * run it starts CuentaLogin and returns, leaving section display and device registration to
 * onActivityResult once the flag is set. Otherwise it shows the section named by the launching
 * intent, asks Firebase for a messaging token and posts the device registration. onRegistroSuccess
 * reads the reply to that registration. Every section change, whether from a button or an intent,
 * goes through showFragment, which replaces whatever fragment holds main_container.
 */
package com.evnoro.evnoro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.evnoro.evnoro.Cuenta.CuentaLogin;
import com.evnoro.evnoro.Volley.AppController;
import com.evnoro.evnoro.service.MyFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import app.account.model.ConfigFragment;
import app.account.types.PrefsHelper;
import app.agenda.AgendaFragment;
import app.agenda.ConfirmarFragment;
import app.britetix.BriteTixListFragment;
import app.main.FcmTokenListener;
import app.main.RegistroErrorListener;
import app.main.RegistroResponseListener;
import app.net.ParsedJsonRequest;
import app.notifications.NotificationsFragment;
import app.patients.list.PatientListFragment;

/**
 * The start of the app: sends a new install to the login hub (CuentaLogin), then hosts the main
 * sections (agenda, turnos a confirmar, clientes, caja, notificaciones, configuración) in one
 * container under a row of section buttons. A notification opens it on its "seccion".
 */
public class MainActivity extends AppCompatActivity {

    public String logTag = "MainActivity";
    public String pendingGcm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The buttons are wired before the login check, so they respond even while CuentaLogin is
        // still pending.
        section(R.id.nav_agenda, AgendaFragment.class);
        section(R.id.nav_confirmar, ConfirmarFragment.class);
        section(R.id.nav_pacientes, PatientListFragment.class);
        section(R.id.nav_caja, BriteTixListFragment.class);
        section(R.id.nav_notificaciones, NotificationsFragment.class);
        section(R.id.nav_config, ConfigFragment.class);
        // Defaulting to false means a fresh install, or one whose flag was cleared, always goes to
        // the login hub. The early return skips the section, the token request and the
        // registration, which all need a logged-in account.
        if (!PrefsHelper.getBoolean(this, "ingreso", false)) {
            startActivityForResult(new Intent(this, CuentaLogin.class), 0);
            return;
        }
        showSection(getIntent());
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(this));
        } catch (IllegalStateException e) {
            // No Firebase project is configured in this build: no messaging token.
        }
        // Nothing is posted here unless a non-empty "token" is already stored; registerDevice
        // returns at once otherwise.
        registerDevice();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the notification's intent rather than the one
        // that first started the activity.
        setIntent(intent);
        showSection(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CuentaLogin answers 1 or 2 once the user is in; AgendaFragment sends an account that is
        // not set up yet to its first steps.
        if (PrefsHelper.getBoolean(this, "ingreso", false)) {
            showFragment(new AgendaFragment());
            registerDevice();
        }
    }

    public void showFragment(Fragment fragment) {
        // Each call swaps out whatever fragment the container holds. commit is asynchronous, so
        // the new fragment is not attached when this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    /** "aconfirmar" shows the turnos to confirm; anything else the agenda. */
    public void showSection(Intent intent) {
        // A null intent or a missing extra both fall through to the agenda.
        String seccion = intent == null ? null : intent.getStringExtra("seccion");
        showFragment("aconfirmar".equals(seccion) ? new ConfirmarFragment() : new AgendaFragment());
    }

    private void section(int buttonId, final Class<? extends Fragment> fragmentClass) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // newInstance needs a public no-argument constructor on each section class. A
                    // failure is rethrown unchecked, so it crashes the click instead of being
                    // ignored.
                    showFragment(fragmentClass.newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** Registers this device and its messaging token with the account. */
    public void registerDevice() {
        // An empty token, the default, means there is no messaging token to register yet.
        String token = PrefsHelper.getString(this, "token", "");
        if (token.isEmpty()) {
            return;
        }
        HashMap<String, String> params = MyFirebaseMessagingService.tokenParams(getApplicationContext(), token);
        // "0" is sent when no account id is stored.
        params.put("eid", PrefsHelper.getString(this, "eid", "0"));
        AppController.getInstance().addToRequestQueue(new ParsedJsonRequest(Request.Method.POST,
                "https://www.bookingapp.example/app/alta.firebase.kgcm.php", params,
                new RegistroResponseListener(this), new RegistroErrorListener(this)));
    }

    /**
     * Only the first element of "feed" is read. Any "res" other than 1 logs the server's "msg",
     * and a reply with a missing key or the wrong shape only logs the parse error. The method
     * never throws and never changes the UI.
     */
    public static void onRegistroSuccess(MainActivity activity, JSONObject response) {
        try {
            JSONObject feed = response.getJSONArray("feed").getJSONObject(0);
            if (feed.getInt("res") != 1) {
                android.util.Log.w(activity.logTag, feed.optString("msg"));
            }
        } catch (JSONException e) {
            android.util.Log.w(activity.logTag, "registro: " + e.getMessage());
        }
    }
}
