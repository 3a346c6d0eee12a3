package com.evnoro.evnoro.facturadigital;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.facturas.ui.Factura;
import app.facturas.ui.FacturaAdapter;
import app.facturas.ui.FacturaDigitalListadoClickListener;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import lib.dates.calendar.BaseCalendar;
import lib.dates.calendar.standard.DefaultCalendar;
import lib.dates.picker.ui.callback.OnDayPickedListener;
import lib.dates.picker.ui.dialog.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacturaDigitalListado extends AppCompatActivity {

    public String xdebug = "xdebug";
    public RelativeLayout panelmensaje;
    public RelativeLayout panelcontenido;
    public EditText desde;
    public EditText hasta;
    public TextView mensaje;
    public TextView datostotal;
    public RelativeLayout listado;
    public ListView list;
    public TextView textomensaje2;
    public List<Factura> itemslist;
    public FacturaAdapter adapter;
    public ProgressBar progressbar;
    public NetworkChecker nw;
    public DeviceInfo di;
    public SimpleDateFormat sdf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_facturadigital);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);

        toolbar.setTitle("Factura Digital");
        setSupportActionBar(toolbar);
        // Show menu icon
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new FacturaDigitalListadoClickListener(FacturaDigitalListado.this));

        panelmensaje = (RelativeLayout)findViewById(R.id.panelmensaje);
        panelcontenido = (RelativeLayout)findViewById(R.id.panelcontenido);
        listado = (RelativeLayout)findViewById(R.id.listado);

        Button btnprofesional = (Button) findViewById(R.id.btnprofesional);
        Button btnsecretaria = (Button) findViewById(R.id.btnsecretaria);

        desde = (EditText) findViewById(R.id.desde);
        hasta = (EditText) findViewById(R.id.hasta);

        mensaje = (TextView) findViewById(R.id.mensaje);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        textomensaje2 = (TextView) findViewById(R.id.textomensaje2);
        datostotal = (TextView) findViewById(R.id.datostotal);

        list = (ListView)findViewById(R.id.list);

        itemslist = new ArrayList<>();
        adapter = new FacturaAdapter(this, itemslist);
        list.setAdapter(adapter);


        panelmensaje.setVisibility(View.VISIBLE);
        panelcontenido.setVisibility(View.GONE);
        listado.setVisibility(View.GONE);
        di = new DeviceInfo(getApplicationContext());

        sdf = new SimpleDateFormat("01-MM-yyyy", Locale.US);
        StringBuilder desdedefault = new StringBuilder();
        desdedefault.append("Desde ");
        desdedefault.append( sdf.format(Calendar.getInstance().getTime()).toString());
        desde.setText(desdedefault.toString());

        sdf = new SimpleDateFormat(Calendar.getInstance().getActualMaximum(Calendar.DATE) + "-MM-yyyy", Locale.US);
        StringBuilder hastadefault = new StringBuilder();
        hastadefault.append("Hasta ");
        hastadefault.append( sdf.format(Calendar.getInstance().getTime()).toString());        hasta.setText(hastadefault.toString());
        datostotal.setText("Total $0");

        final OnDayPickedListener seldesde = new OnDayPickedListener() {
            @Override
            public void onDayPicked(BaseCalendar dateTimeSelected) {
                String  mm_dd_yyyy = dateTimeSelected.getDateString();
                String[] fecharesult = mm_dd_yyyy.split("/");
                // invierte el orden de las partes de la fecha
                desde.setText("Desde " + fecharesult[2] + "-" + fecharesult[1] + "-" + fecharesult[0]);
                loadFacturas();
            }
        };
        final OnDayPickedListener selhasta = new OnDayPickedListener() {
            @Override
            public void onDayPicked(BaseCalendar dateTimeSelected) {
                String  mm_dd_yyyy = dateTimeSelected.getDateString();
                String[] fecharesult = mm_dd_yyyy.split("/");
                // invierte el orden de las partes de la fecha
                hasta.setText("Hasta " + fecharesult[2] + "-" + fecharesult[1] + "-" + fecharesult[0]);
                loadFacturas();
            }
        };
        desde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultCalendar seldate = new DefaultCalendar();
                DatePickerDialog.builder(seldate)
                        .setOnDayPickedListener(seldesde)
                        .build()
                        .show(getSupportFragmentManager(), "SOME_TAG");
            }
        });
        hasta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DefaultCalendar seldate = new DefaultCalendar();
                DatePickerDialog.builder(seldate)
                        .setOnDayPickedListener(selhasta)
                        .build()
                        .show(getSupportFragmentManager(), "SOME_TAG");
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (itemslist.get(i).codigo > 0){
                    Intent intent = new Intent(getApplicationContext(), com.evnoro.evnoro.facturadigital.facturaDigital.class);
                    intent.putExtra("FACTURAID", itemslist.get(i).codigo);
                    startActivity(intent);
                }
            }
        });
    }

    public final void loadFacturas() {
        nw = new NetworkChecker(getApplication());
        if (!nw.isConnected()) {
            return;
        }
        panelmensaje.setVisibility(View.VISIBLE);
        panelcontenido.setVisibility(View.GONE);

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("desde", String.valueOf(desde.getText().toString()));
        params.put("hasta", String.valueOf(hasta.getText().toString()));
        params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
        params.put("im", di.deviceId);
        params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());
        ParsedJsonRequest tk = new ParsedJsonRequest(Request.Method.POST, "https://www.evnoro.com/app/facturadigital.listado.php",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null){
                            panelmensaje.setVisibility(View.GONE);
                            panelcontenido.setVisibility(View.VISIBLE);
                            itemslist.clear();
                            // Error ?
                            try {
                                JSONArray jarray = response.getJSONArray("datosresultados");
                                JSONObject object = (JSONObject) jarray.get(0);
                                response.toString();
                                if (object.getString("servicio").toString().equals("0")) {
                                    // Error en el servicio
                                    panelmensaje.setVisibility(View.VISIBLE);
                                    panelcontenido.setVisibility(View.GONE);
                                    progressbar.setVisibility(View.GONE);
                                    mensaje.setText(Html.fromHtml(object.getString("mensaje").toString()));
                                    adapter.notifyDataSetChanged();
                                    return;
                                } else {
                                    if (object.getString("total").toString().equals("0")) {
                                        // Sin facturas en el intervalo
                                        listado.setVisibility(View.GONE);
                                        textomensaje2.setVisibility(View.VISIBLE);
                                        textomensaje2.setText("No hay facturas para el intervalo seleccionado");
                                        datostotal.setText("Total $0");
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }
                                }
                            }
                            catch (JSONException e) {
                                String estado = e.getMessage();
                                response.toString();
                            }
                            float total = 0;
                            try {
                                itemslist.clear();
                                JSONArray jarray = response.getJSONArray("feed");
                                int numitems = jarray.length();
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject object = (JSONObject) jarray.get(i);
                                    Factura item = new Factura(
                                            object.getInt("factura_id")
                                            ,object.getString("paciente")
                                            ,object.getString("fecha")
                                            ,object.getString("totalFactura")
                                    );
                                    itemslist.add(item);
                                    // Se registra el total
                                    total = total + Float.valueOf(item.importe);
                                }
                                adapter.notifyDataSetChanged();
                                panelmensaje.setVisibility(View.GONE);
                                textomensaje2.setVisibility(View.GONE);
                                panelcontenido.setVisibility(View.VISIBLE);
                                listado.setVisibility(View.VISIBLE);
                                datostotal.setText("Total $" + Math.round( total ));
                            } catch (JSONException e) {
                                itemslist.clear();
                                adapter.notifyDataSetChanged();
                                String estado = e.getMessage();
                            }
                        } else {
                            panelmensaje.setVisibility(View.GONE);
                            panelcontenido.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                panelmensaje.setVisibility(View.GONE);
                panelcontenido.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        tk.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
        AppController.getInstance().addToRequestQueue(tk);
    }

    @Override
    public void onResume(){
        super.onResume();
        loadFacturas();
    }
}
