/*
 * Entry screen for signed-out users. It offers account registration, a separate registration flow
 * and sign-in, each opened for a result. When a child returns result code 1 or 2, the same code
 * goes to this screen's caller and the screen closes; other codes leave it open. The back key does
 * nothing, and the toolbar is set as the action bar but kept hidden.
 */
package com.evnoro.evnoro.Cuenta;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.evnoro.evnoro.R;

import app.account.types.DeviceInfo;

public class CuentaLogin extends AppCompatActivity {

    public RelativeLayout panelmensaje;
    public RelativeLayout panelcontenido;

    public Button registerTurnButton;
    public Button registerButton;
    public Button loginButton;
    public TextView appNameView;
    public TextView titleView;
    public TextView subtitleView;

    /**
     * Back is ignored; this screen closes only from onActivityResult.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cuenta_login);

        FirebaseAuth myFirebaseAuth = FirebaseAuth.getInstance();
        panelmensaje = (RelativeLayout) findViewById(R.id.panelmensaje);
        panelcontenido = (RelativeLayout) findViewById(R.id.panelcontenido);
        registerButton = (Button) findViewById(R.id.btnregistrarme);
        registerTurnButton = (Button) findViewById(R.id.btnregistrarme3);
        loginButton = (Button) findViewById(R.id.btningreso);
        appNameView =(TextView)findViewById(R.id.nombreapp);
        titleView =(TextView)findViewById(R.id.titulo);
        subtitleView =(TextView)findViewById(R.id.titulo2);
        panelmensaje.setVisibility(View.GONE);
        panelcontenido.setVisibility(View.VISIBLE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Turnero.example");
        toolbar.setVisibility(View.GONE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        }
        // The font is loaded from the app's assets folder, and the three title texts and three
        // buttons all get its bold style.
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "Nunito-Regular.ttf");
        appNameView.setTypeface(custom_font,Typeface.BOLD);
        titleView.setTypeface(custom_font,Typeface.BOLD);
        subtitleView.setTypeface(custom_font,Typeface.BOLD);
        loginButton.setTypeface(custom_font,Typeface.BOLD);
        registerButton.setTypeface(custom_font,Typeface.BOLD);
        registerTurnButton.setTypeface(custom_font,Typeface.BOLD);
        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext());

        SharedPreferences sp = getSharedPreferences("PrefBIS", MODE_PRIVATE);
        Boolean ingreso = sp.getBoolean("ingreso", false);
        String email = sp.getString("uemail", "");


        registerButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // All three buttons use request code 0. onActivityResult acts only on the result
                // code.
                Intent alta=new Intent(getApplicationContext(),RegistroCuenta.class);

                startActivityForResult(alta, 0);
            }
        });

            registerTurnButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View v) {
                    Intent alta = new Intent(getApplicationContext(), RegistroSacarunturno.class);
                    startActivityForResult(alta, 0);
                }
            });

        loginButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Intent alta=new Intent(getApplicationContext(),Ingresar.class);
                startActivityForResult(alta, 0);
            }
        });


    }

    @Override public void onActivityResult( int requestCode, int resultCode, Intent data)
    {


        super.onActivityResult(requestCode, resultCode, data);
        String intros=String.valueOf(resultCode);
        String salidas=String.valueOf(requestCode);
        // Codes 1 and 2 are forwarded unchanged with setResult before finish, so the caller sees
        // the same code the child returned. Any other code, including RESULT_CANCELED (0) and
        // RESULT_OK (-1), keeps the screen open.
        if(resultCode==2){
            setResult(2);
            finish();
        }
        if(resultCode==1){
            setResult(1);
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
