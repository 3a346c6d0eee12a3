/*
 * Lists an agenda's custom dates and opens ConfigurarHorario either for one listed date or for a
 * new selection of several dates. onCreate reads the agenda id from the AGENDA extra, binds items
 * to a CustomDatesAdapter and starts with the message panel shown and the content panel hidden.
 * Each onResume posts the agenda id and device identifiers to the listing endpoint, and loadFechas
 * refills items from the reply and swaps the panels. A tapped row sends its own date with DIA 0.
 * The new button's calendar dialog sends every chosen date joined into one string with DIA 1.
 * Since onResume runs again when this screen comes back, returning from ConfigurarHorario reloads
 * the list.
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.evnoro.evnoro.Config.ConfigurarHorario;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.calendar.model.FechaSeleccionada;
import app.calendar.model.filter.FiltroFechas;
import app.calendar.ui.dialog.DialogFactory;
import app.calendar.ui.dialog.builder.DatosDialogo;
import app.calendar.ui.dialog.builder.DialogoFechas;
import app.calendar.ui.dialog.listener.SeleccionFechasListener;
import app.agenda.CustomDate;
import app.agenda.CustomDatesAdapter;
import app.agenda.CustomDatesCloseListener;
import app.agenda.CustomDatesErrorCallback;
import app.agenda.CustomDatesLoadCallback;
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

public class ListaFechasPersonalizadas extends AppCompatActivity {

    public String debugTag = "xdebug ListaFechasPersonalizadas";

    public ListView listView;
    public List<CustomDate> items;
    public DeviceInfo deviceInfo;
    /**
     * Read once from the AGENDA extra and 0 when absent. It is sent as idagenda in the listing
     * request and passed on as AGENDA to ConfigurarHorario.
     */
    public int agendaId;
    public NetworkChecker connectionChecker;
    public CustomDatesAdapter adapter;
    public Button btnNuevo;
    public RelativeLayout panelMensaje, panelContenido;

    /**
     * Dates from the latest calendar dialog. The listener replaces this list on each selection,
     * and the new button resets it to empty before opening the dialog, so the dialog starts with
     * nothing preselected.
     */
    public List<FechaSeleccionada> fechasSeleccionadas;

    FragmentManager fragmentManager = this.getSupportFragmentManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fecha_personalizada);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle( "Configurar horario para una fecha");
        setSupportActionBar(toolbar);
        if ( getSupportActionBar() != null ) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new CustomDatesCloseListener(this));


        Intent intent = getIntent();
        agendaId = intent.getIntExtra("AGENDA", 0);

        panelMensaje = (RelativeLayout) this.findViewById(R.id.panelmensaje);
        panelContenido = (RelativeLayout) this.findViewById(R.id.panelcontenido);
        btnNuevo = (Button) this.findViewById(R.id.btnnuevo);

        listView = (ListView) this.findViewById(R.id.lista);
        items = new ArrayList<>();
        adapter = new CustomDatesAdapter(this, items);
        listView.setAdapter(adapter);

        // The message panel stays up until loadFechas replaces it with the content panel after a
        // reply.
        panelMensaje.setVisibility(View.VISIBLE);
        panelContenido.setVisibility(View.GONE);

        deviceInfo = new DeviceInfo(getApplicationContext());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Opens the schedule editor for one listed date. DIA is 0 and FECHAS holds only
                // that item's date, with no trailing comma, unlike the joined list sent from the
                // calendar path. TURNOSCADA, DESDE and HASTA go as 0.
                Intent intent = new Intent(getApplicationContext(), ConfigurarHorario.class);
                intent.putExtra("TURNOSCADA", 0);
                intent.putExtra("DESDE", 0);
                intent.putExtra("HASTA", 0);
                intent.putExtra("AGENDA", agendaId);
                intent.putExtra("DIA", 0);
                intent.putExtra("FECHAS", items.get(position).date);
                intent.putExtra("FECHASTITULO", items.get(position).title.toString());

                // Request code 2 is shared with the calendar path. The refreshed list comes from
                // onResume running again once this activity is back in front.
                startActivityForResult(intent, 2);

            }
        });

        fechasSeleccionadas = new ArrayList<>();

        SeleccionFechasListener listener = new SeleccionFechasListener() {
            @Override
            public void onSeleccionFechas(List<FechaSeleccionada> fechas) {

                List<String> fechasTitulo = new ArrayList<>();
                String fecha = "";
                String fechaTitulo = "";
                // The chosen list is kept in the field even when it is empty, because this
                // assignment comes before the empty check returns.
                fechasSeleccionadas = fechas;

                // Every entry gets a trailing separator: dates A and B give fecha "A,B," and
                // fechaTitulo "TA\nTB\n". An empty selection opens nothing.
                if (fechasSeleccionadas.isEmpty()) return;
                for ( FechaSeleccionada fechaSeleccionada : fechasSeleccionadas ) {
                    fechasTitulo.add(fechaSeleccionada.getFechaTitulo());
                    fecha += fechaSeleccionada.getFecha() + ",";
                    fechaTitulo += fechaSeleccionada.getFechaTitulo() + "\n";
                }


                Intent intent = new Intent(getApplicationContext(), ConfigurarHorario.class);
                intent.putExtra("TURNOSCADA", 0);
                intent.putExtra("DESDE", 0);
                intent.putExtra("HASTA", 0);
                intent.putExtra("AGENDA", agendaId);
                // DIA 1 here, against DIA 0 for a tapped row, goes with the comma-joined FECHAS
                // and the newline-joined titles built above.
                intent.putExtra("DIA", 1);
                intent.putExtra("FECHAS", fecha);
                intent.putExtra("FECHASTITULO", fechaTitulo);

                startActivityForResult(intent, 2);
            }
        };

        btnNuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list is cleared before it is handed to setSeleccionados below, so each
                // opening of the dialog starts empty.
                fechasSeleccionadas = new ArrayList<>();

                // Filtro para el calendario
                FiltroFechas filtroFechas = new FiltroFechas();

                SeleccionFechasListener seleccionFechasListener = listener;

                // The dialog's dates and title come from DialogFactory.instance for this fresh
                // filter, and the same filter object is also set on the dialog.
                DatosDialogo datosDialogo = DialogFactory.instance.crearDatos( filtroFechas );

                // The listener from onCreate is passed as the dialog's selection callback.
                DialogoFechas dialogoFechas = new DialogoFechas(datosDialogo.fechas, datosDialogo.titulo, seleccionFechasListener);

                dialogoFechas.setSeleccionados( fechasSeleccionadas );
                dialogoFechas.setFiltro(filtroFechas);

                DialogFragment dialog = dialogoFechas.build();

                dialog.show( getSupportFragmentManager(), "SOME_TAG");
            }

        });


    }

    @Override
    public void onResume() {
        super.onResume();
        connectionChecker = new NetworkChecker(getApplication());
        // Without a connection no request is sent, so the message panel stays visible.
        if (connectionChecker.isConnected()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("idagenda", String.valueOf(agendaId));
            // eid comes from stored preferences and is "0" when unset. It is sent together with
            // the device id and the installation id.
            params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
            params.put("im", deviceInfo.deviceId);
            params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString() );

            ParsedJsonRequest jsonRequest = new ParsedJsonRequest(Request.Method.POST,
                    "https://www.turnos.example/app/horario.fecha.personalizada.listar.php", params, new CustomDatesLoadCallback(this), new CustomDatesErrorCallback(this));
            // Volley retry policy: a 3000 ms initial timeout, one retry and a backoff multiplier
            // of 1.0.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0F));

            // The reply goes to CustomDatesLoadCallback and errors go to CustomDatesErrorCallback,
            // each given this activity.
            AppController.getInstance().addToRequestQueue(jsonRequest);
        }
    }

    /**
     * Replaces the activity's items with the objects of the reply's datos array. Each object needs
     * fecha, fechatitulo, desde, hasta, turnoscadaxminutos and clientesporturno as strings. The
     * list is cleared first, so a second reply does not duplicate rows.
     */
    public static void loadFechas(ListaFechasPersonalizadas activity, JSONObject response) {

        try {

            JSONArray array = response.getJSONArray("datos");

            activity.items.clear();
            for (int i = 0 ; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.get(i);

                CustomDate item = new CustomDate(obj.getString("fecha"), obj.getString("fechatitulo"),
                        obj.getString("desde"), obj.getString("hasta"), obj.getString("turnoscadaxminutos"), obj.getString("clientesporturno") );

                activity.items.add(item);

                obj.getString("fecha").toString();
            }

            // Notifico al adaptador asi llena los item en la lista
            activity.adapter.notifyDataSetChanged();
        }
        catch (JSONException e) {
        }

        // This runs after a completed parse and after a JSONException alike, so the content panel
        // is shown in either case. When the error comes partway through the array, the rows read
        // before it stay in items.
        activity.panelMensaje.setVisibility(View.GONE);
        activity.panelContenido.setVisibility(View.VISIBLE);
    }




}
