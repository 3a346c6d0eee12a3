/*
 * Shows a static screen with a toolbar whose up arrow is handled by a back listener, and logs a
 * single Firebase Analytics event each time the activity is created.
 */
package com.evnoro.evnoro.Cuenta;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnoro.evnoro.R;

import app.account.listeners.RegistroSacarunturnoBackListener;

public class RegistroSacarunturno extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registro_sacarunturno);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Turnia");
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new RegistroSacarunturnoBackListener(this));

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);



        // The event name and its parameter key are both "quierosacarturno", with the value "1". It
        // is logged on every onCreate, so a recreated activity logs it again.
        Bundle bundle = new Bundle();
        bundle.putString("quierosacarturno", "1");

        mFirebaseAnalytics.logEvent("quierosacarturno", bundle);
    }
}
