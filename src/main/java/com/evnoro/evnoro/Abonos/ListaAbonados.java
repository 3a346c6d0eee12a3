/*
 * Reads the abono id and name from its intent, sets up the toolbar and an adapter over an empty
 * list, and then sends a list request on every resume. The response and error listeners receive
 * this activity and reach its panels, texts, list, adapter and loading flag through its public
 * fields.
 */
package com.evnoro.evnoro.Abonos;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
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
import app.subscriptions.AbonadosBackListener;
import app.subscriptions.AbonadosErrorListener;
import app.subscriptions.AbonadosResponseListener;
import app.subscriptions.AbonoItem;
import app.subscriptions.AbonosAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the subscribers of one abono (extra "ABONOID", its name in "NOMBRE"): each client with the
 * abono's cost and whether they owe this month. Reloaded on every resume.
 */
public class ListaAbonados extends AppCompatActivity {

    public RelativeLayout messagePanel;
    public RelativeLayout contentPanel;
    public TextView messageText;
    public TextView descriptionText;
    /**
     * Set to true each time onResume sends a request.
     */
    public boolean loading;
    public List<AbonoItem> items;
    public AbonosAdapter adapter;
    public DeviceInfo deviceInfo;
    public int abonoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_abonos);

        // Without the extra the id is 0, and the request then asks for abono_id "0".
        abonoId = getIntent().getIntExtra("ABONOID", 0);
        String nombre = getIntent().getStringExtra("NOMBRE");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without a name the title is plain "Abonados".
        toolbar.setTitle(nombre == null ? "Abonados" : "Abonados de " + nombre);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new AbonadosBackListener(this));

        messagePanel = (RelativeLayout) findViewById(R.id.panelmensaje);
        contentPanel = (RelativeLayout) findViewById(R.id.panelcontenido);
        messageText = (TextView) findViewById(R.id.mensaje);
        descriptionText = (TextView) findViewById(R.id.descripcion);
        ListView list = (ListView) findViewById(R.id.list);

        // The adapter is given this same list object, so refilling items changes what the list
        // shows once the adapter is notified.
        items = new ArrayList<>();
        adapter = new AbonosAdapter(this, items);
        list.setAdapter(adapter);

        deviceInfo = new DeviceInfo(getApplicationContext());
        // The message panel shows and the content stays hidden until a reply changes them.
        messagePanel.setVisibility(View.VISIBLE);
        contentPanel.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When offline, nothing is sent and the screen keeps what it shows; the next resume tries
        // again.
        if (!new NetworkChecker(getApplicationContext()).isConnected()) {
            return;
        }
        loading = true;
        messagePanel.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        // eid falls back to "0" when the preferences lack it.
        params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
        params.put("abono_id", String.valueOf(abonoId));
        params.put("im", deviceInfo.deviceId);
        params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()));
        Request<?> request = new ParsedJsonRequest(Request.Method.POST, "https://www.turnos-app.example/app/abonados.listar.php",
                params, new AbonadosResponseListener(this), new AbonadosErrorListener(this));
        // Timeout 3000 ms, one retry, multiplier 1.0: Volley grows the timeout by itself times the
        // multiplier, so the retry waits 6000 ms and the error listener runs after about 9 s at
        // most.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }
}
