/*
 * Lists the services of one agenda and opens MotivoDialogFragment to edit one of them or to create
 * a new one. onCreate reads the agenda id, binds items to a MotivoAdapter and shows the message
 * panel until loading ends. Each onResume calls cargarMotivos, which posts the agenda id and
 * device identifiers and hands a non-null reply to loadMotivos. loadMotivos rebuilds items from
 * the motivos array and shows the content panel. A network error or a missing connection also
 * shows the content panel, with the previous list left as it was.
 */
package com.evnoro.evnoro.Agenda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.agenda.Motivo;
import app.agenda.MotivoAdapter;
import app.agenda.MotivoConfigurarClickListener;
import app.agenda.MotivoDialogFragment;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MotivoConfigurar extends AppCompatActivity {


    public ListView listView;
    public List<Motivo> items;
    public DeviceInfo deviceInfo;
    public int agendaId;
    public NetworkChecker connectionChecker;
    public MotivoAdapter adapter;
    public Button btnNuevo;
    public RelativeLayout panelMensaje, panelContenido;

    /**
     * Taken at construction, before onCreate runs. Both dialogs are shown through it.
     */
    public FragmentManager fragmentManager = this.getSupportFragmentManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motivo_configurar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle( "Configurar servicios / motivos");
        setSupportActionBar(toolbar);
        if ( getSupportActionBar() != null ) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new MotivoConfigurarClickListener(this));

        Intent intent = getIntent();
        agendaId = intent.getIntExtra("AGENDA", 0);

        panelMensaje = (RelativeLayout) this.findViewById(R.id.panelmensaje);
        panelContenido = (RelativeLayout) this.findViewById(R.id.panelcontenido);
        btnNuevo = (Button) this.findViewById(R.id.btnnuevo);

        listView = (ListView) this.findViewById(R.id.lista);
        items = new ArrayList<>();
        adapter = new MotivoAdapter(this, items);
        listView.setAdapter(adapter);

        panelMensaje.setVisibility(View.VISIBLE);
        panelContenido.setVisibility(View.GONE);

        deviceInfo = new DeviceInfo(getApplicationContext());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Envio alerta para configurar los parametros

                MotivoDialogFragment dialogFragment = new MotivoDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("motivo_id",     items.get(position).id);
                bundle.putInt("agendaid",      agendaId);
                bundle.putInt("mostrar",       items.get(position).visible);
                bundle.putString("nombre",          items.get(position).nombre);
                bundle.putString("montosenia",      items.get(position).senia);
                bundle.putInt("duracion",           items.get(position).duracion);
                bundle.putString("mostrardias",     items.get(position).dias);
                bundle.putString("costo",           items.get(position).costo);
                bundle.putInt("requierecobro",      items.get(position).cobro);
                // notas and detalle hold the text as loadMotivos stored it, with each newline
                // already turned into "<br>".
                bundle.putString("descripcion",          items.get(position).notas);
                bundle.putString("aclaracionrecordatorio", items.get(position).detalle);
                bundle.putInt("modalidad",      items.get(position).modalidad);
                dialogFragment.setArguments( bundle );
                dialogFragment.show(fragmentManager, "DialogProductoNuevo");
            }
        });

        btnNuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MotivoDialogFragment dialogFragment = new MotivoDialogFragment();
                Bundle bundle = new Bundle();
                // motivo_id 0 is what this screen sends for the new button, while a listed row
                // sends its own id.
                bundle.putInt("motivo_id", 0);
                bundle.putInt("agendaid", agendaId);
                bundle.putInt("mostrar", 1);
                bundle.putString("nombre", "");
                bundle.putString("descripcion", "");
                bundle.putString("aclaracionrecordatorio", "");
                bundle.putString("montosenia", "0");
                bundle.putString("costo", "0");
                bundle.putInt("duracion", 0 );
                bundle.putInt("modalidad", 0);
                // Apart from the empty text fields and agendaid, every default is 0 except mostrar
                // 1 and requierecobro 2. mostrardias lists the numbers 1 to 7, each followed by a
                // comma.
                bundle.putInt("requierecobro", 2);
                bundle.putString("mostrardias", "1,2,3,4,5,6,7,");
                dialogFragment.setArguments( bundle );
                // Uses the same fragment tag as the edit path.
                dialogFragment.show(fragmentManager, "DialogProductoNuevo");
            }
        });

    }


    /**
     * Public, and run on every onResume, with a new NetworkChecker and a new request each time. A
     * null reply changes nothing and leaves the message panel up.
     */
    public void cargarMotivos() {
        connectionChecker = new NetworkChecker(getApplication());
        if (connectionChecker.isConnected()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("idagenda", String.valueOf(agendaId));
            params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
            params.put("im", deviceInfo.deviceId);
            params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString() );

            ParsedJsonRequest jsonRequest = new ParsedJsonRequest(Request.Method.POST,
                    "https://www.turnos.example/app/agenda.motivos.php", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        loadMotivos(MotivoConfigurar.this, response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a Volley error the list is left as it is. The content panel shows
                    // whatever items were loaded before, which is none on the first load.
                    panelMensaje.setVisibility(View.GONE);
                    panelContenido.setVisibility(View.VISIBLE);
                }
            });
            // Volley retry policy: a 3000 ms initial timeout, one retry and a backoff multiplier
            // of 1.0.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0F));

            AppController.getInstance().addToRequestQueue(jsonRequest);
        } else {
            // When offline, the same panel swap happens at once and no request is sent.
            panelMensaje.setVisibility(View.GONE);
            panelContenido.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        cargarMotivos();
    }

    /**
     * Rebuilds items from the reply's motivos array. motivo_id, mostrar, duracion, requierecobro
     * and modalidad are read as ints and the other keys as strings, and each key must be present.
     */
    public static void loadMotivos(MotivoConfigurar activity, JSONObject response) {

        try {
            JSONArray array = response.getJSONArray("motivos");

            activity.items.clear();
            for (int i = 0 ; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.get(i);
                Motivo item = new Motivo(obj.getInt("motivo_id"), obj.getString("nombre"), obj.getInt("mostrar"));
                item.senia          = obj.getString("montosenia");
                item.costo          = obj.getString("costo");
                item.duracion       = obj.getInt("duracion");
                item.cobro          = obj.getInt("requierecobro");
                item.dias           = obj.getString("mostrardias");
                // Newlines become "<br>" in both text fields, so "a\nb" is stored as "a<br>b".
                item.notas          = obj.getString("descripcion").toString().replaceAll("\n", "<br>");
                item.detalle        = obj.getString("aclaracionenrecordatorio").toString().replaceAll("\n", "<br>");
                item.modalidad      = obj.getInt("modalidad");
                activity.items.add(item);

                String nombre = obj.getString("nombre").toString();
                String duracion = String.valueOf(obj.getInt("duracion"));

            }

            // Notifico al adaptador asi llena los item en la lista
            activity.adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            // On a parse error, items keeps the services read before it, and the adapter is still
            // refreshed, so the rows read so far are shown.
            e.getMessage();
            activity.adapter.notifyDataSetChanged();
        }

        // Reached after a completed parse and after a parse error alike.
        activity.panelMensaje.setVisibility(View.GONE);
        activity.panelContenido.setVisibility(View.VISIBLE);
    }



}
