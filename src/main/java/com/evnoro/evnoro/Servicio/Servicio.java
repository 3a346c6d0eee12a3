/*
 * Service screen that posts the stored eid, device id and installation id to the server each time
 * it resumes with a connection, and hands the reply to ServicioLoadListener or
 * ServicioErrorListener, both given this activity. While it waits, the message panel is shown and
 * the content panel hidden. Its two buttons open Serviciocontratar: the free one with
 * VOLVERAGRATIS 1 and the paid one with 0, which that screen forwards as its agratis URL
 * parameter. Any activity result delivered back here closes the screen.
 */
package com.evnoro.evnoro.Servicio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.ui.servicio.ServicioClickListener;
import app.ui.servicio.ServicioErrorListener;
import app.ui.servicio.ServicioLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Servicio extends AppCompatActivity {

    public TextView freeTitle;
    public TextView freeDetail;
    public TextView paidTitle;
    public TextView paidDetail;
    public Button freeButton;
    public Button paidButton;
    public TextView messageText;
    public RelativeLayout messagePanel;
    public RelativeLayout contentPanel;
    public ProgressBar progressBar;

    /**
     * Filled in onCreate with five product ids, three of them in the reserved android.test
     * namespace.
     */
    public List<String> productIds = new ArrayList<String>();
    public NetworkChecker networkChecker;
    public DeviceInfo deviceInfo;

    public String screenName = "acServicio";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicio);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Servicio");
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new ServicioClickListener(this));

        messagePanel = findViewById(R.id.panelmensaje);
        contentPanel = findViewById(R.id.panelcontenido);
        freeTitle = findViewById(R.id.titulogratis);
        freeDetail = findViewById(R.id.detallegratis);
        paidTitle = findViewById(R.id.titulopago);
        paidDetail = findViewById(R.id.detallepago);
        freeButton = findViewById(R.id.btngratis);
        paidButton = findViewById(R.id.btncomprarpago);
        messageText = findViewById(R.id.mensaje);
        progressBar = findViewById(R.id.progressbar);

        productIds.add("android.test.item_unavailable");
        productIds.add("android.test.canceled");
        productIds.add("android.test.purchased");
        productIds.add("pago1agenda");
        productIds.add("pago2agendas");

        deviceInfo = new DeviceInfo(getApplicationContext());

        // Starts with the message panel up and the content hidden; onResume repeats this before
        // each request.
        messagePanel.setVisibility(View.VISIBLE);
        contentPanel.setVisibility(View.GONE);

        freeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The free path passes 1, so the next screen sends agratis=1; the paid path below
                // passes 0.
                Intent intent = new Intent(getApplicationContext(), Serviciocontratar.class);
                intent.putExtra("VOLVERAGRATIS", 1);
                startActivity(intent);

            }
        });

        paidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Serviciocontratar.class);
                intent.putExtra("VOLVERAGRATIS", 0);
                startActivity(intent);

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // A new checker is made on every resume, so connectivity is checked again each time the
        // screen comes back to the front.
        networkChecker = new NetworkChecker(Servicio.this.getApplication());

        // With no connection nothing is sent, and the panels keep whatever state they last had.
        if (networkChecker.isConnected()) {
            messagePanel.setVisibility(View.VISIBLE);
            contentPanel.setVisibility(View.GONE);

            HashMap<String, String> params = new HashMap<String, String>();

            params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
            params.put("im", deviceInfo.deviceId);
            params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());

            Request jsObjRequest = new ParsedJsonRequest(Request.Method.POST,
                    "https://www.agenda-app.example/app/servicio.php", params
                    , new ServicioLoadListener(this),
                    new ServicioErrorListener(this));

            // Sets a 3000 ms timeout, one retry and a backoff multiplier of 1.0. Volley grows the
            // timeout by itself times the multiplier, so the retry waits 6000 ms, about 9 seconds
            // in all before the error listener runs.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(3000,
                    1,
                    1.0f));

            // Queued on the shared app-wide request queue; the listeners run when the reply or the
            // final failure arrives.
            AppController.getInstance().addToRequestQueue(jsObjRequest);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);

        // Any result, whatever its request or result code, finishes this screen and returns to the
        // caller.
        finish();

    }

}
