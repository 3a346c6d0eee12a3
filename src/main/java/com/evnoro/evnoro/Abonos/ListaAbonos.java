/*
 * Shows abonos in a list built once in onCreate and refreshed on each resume by a POST whose
 * listeners get this activity and work through its public panels, texts, items, adapter and
 * loading flag. Tapping a row starts ListaAbonados with that row's id and name.
 */
package com.evnoro.evnoro.Abonos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import app.subscriptions.AbonoItem;
import app.subscriptions.AbonosAdapter;
import app.subscriptions.AbonosBackListener;
import app.subscriptions.AbonosErrorListener;
import app.subscriptions.AbonosResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the account's abonos (subscription packages) with their cost, subscribers and who owes
 * this month. A row opens ListaAbonados with that abono's subscribers. Reloaded on every resume.
 */
public class ListaAbonos extends AppCompatActivity {

    public RelativeLayout messagePanel;
    public RelativeLayout contentPanel;
    public TextView messageText;
    public TextView descriptionText;
    /**
     * Set to true whenever onResume sends a new request.
     */
    public boolean loading;
    public List<AbonoItem> items;
    public AbonosAdapter adapter;
    public DeviceInfo deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_abonos);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Abonos y abonados");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new AbonosBackListener(this));

        messagePanel = (RelativeLayout) findViewById(R.id.panelmensaje);
        contentPanel = (RelativeLayout) findViewById(R.id.panelcontenido);
        messageText = (TextView) findViewById(R.id.mensaje);
        descriptionText = (TextView) findViewById(R.id.descripcion);
        ListView list = (ListView) findViewById(R.id.list);

        // items and the adapter share one list object, so the click handler reads the same rows
        // the adapter shows.
        items = new ArrayList<>();
        adapter = new AbonosAdapter(this, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ListaAbonos.this, ListaAbonados.class);
                // position indexes items directly, which matches the adapter built on that same
                // list.
                intent.putExtra("ABONOID", items.get(position).abonoId);
                // "ABONOID" and "NOMBRE" are the keys that ListaAbonados reads in onCreate.
                intent.putExtra("NOMBRE", items.get(position).nombre);
                startActivity(intent);
            }
        });

        deviceInfo = new DeviceInfo(getApplicationContext());
        messagePanel.setVisibility(View.VISIBLE);
        // The message panel is visible and the content hidden until the first reply changes them.
        contentPanel.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a connection no request goes out and the screen keeps its panels; coming back to
        // the screen later tries again.
        if (!new NetworkChecker(getApplicationContext()).isConnected()) {
            return;
        }
        loading = true;
        messagePanel.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        // Unlike ListaAbonados, no abono_id is sent; eid falls back to "0" when it is unset.
        params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
        params.put("im", deviceInfo.deviceId);
        params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()));
        Request<?> request = new ParsedJsonRequest(Request.Method.POST, "https://www.turnos-app.example/app/abonos.listar.php",
                params, new AbonosResponseListener(this), new AbonosErrorListener(this));
        // Same policy as ListaAbonados: the first try waits 3000 ms and the one retry 3000 + 3000
        // × 1.0 = 6000 ms, so about 9 s pass before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }
}
