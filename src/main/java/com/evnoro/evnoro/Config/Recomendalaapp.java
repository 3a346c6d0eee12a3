/*
 * Displays the referral code received in the REFERIDO extra and lets the user share it. The share
 * button builds a plain-text ACTION_SEND intent with the code embedded in a promotional message
 * and a store link, then always shows a chooser. The toolbar back arrow goes to
 * RecomendarAppClickListener.
 */
package com.evnoro.evnoro.Config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evnoro.evnoro.R;

import app.account.model.RecomendarAppClickListener;

public class Recomendalaapp extends AppCompatActivity {


    public TextView codigoreferidoTXT;
    public Button btnshare;
    public String codigoreferido;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recomendalaapp);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Recomendá la APP");
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new RecomendarAppClickListener(this));
        // Without the extra this is null: the TextView then shows nothing, and string
        // concatenation writes "null" into the shared message.
        codigoreferido = getIntent().getStringExtra("REFERIDO");
        btnshare = findViewById(R.id.btnshare);
        codigoreferidoTXT= findViewById(R.id.codigoreferido);
        codigoreferidoTXT.setText(codigoreferido);
        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any exception from building or starting the chooser is swallowed, so a failure
                // leaves the screen unchanged with no message.
                try {
                    Intent shareIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent
                            .putExtra(
                                    Intent.EXTRA_TEXT,
                                    "Obtené un mes gratis en Turnero con el código : " + codigoreferido + "  https://play.google.com/store/apps/details?id=com.evnoro.evnoro");
                    // createChooser makes the system show the app picker every time instead of
                    // using a default share target.
                    startActivity(Intent.createChooser(shareIntent, "Recomendá Turnero"));
                } catch (Exception e) {
                }
            }
        });

    }


}
