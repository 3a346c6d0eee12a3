package app.britetix;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.BriteTix.BriteTixDetalle;
import com.evnoro.evnoro.BriteTix.unBriteTix;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;
import com.evnoro.evnoro.facturadigital.FacturaDigitalListado;

import app.account.types.AccountTypeItem;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.patients.list.EndlessScrollListener;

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
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists cash movements for a period and agenda. Each loadPage call replaces the rows with what the
 * server returns and rebuilds the agenda spinner from the same response.
 */
public class BriteTixListFragment extends ListFragment {

    public DeviceInfo userSession;
    public Boolean loading;
    public NetworkChecker conexion;
    public SimpleDateFormat dateFormat;

    public RelativeLayout panelcontenido;
    public RelativeLayout panelmensaje;
    public RelativeLayout panelnodatos;
    public ProgressBar progressbar;

    public LottieAnimationView confirmado;
    public TextView textomensaje;
    public TextView textomensaje2;

    public TextView datostotal;

    public Spinner spinneragenda;
    public EditText desde;
    public EditText hasta;

    public List<BriteTixItem> movcajas;
    public BriteTixAdapter adapter;
    /**
     * Compared with 1 when the server signals no more rows. The "no movements" message is only
     * shown for page 1.
     */
    public int currentPage = 1;
    /**
     * Cleared when a row with britetix_id 0 arrives, and set again by every real row.
     */
    public boolean hasMorePages = true;
    /**
     * While false, the next spinner selection event is swallowed instead of reloading. It is reset
     * after each response rebuilds the spinner.
     */
    public boolean spinneragenda_primerclick;
    /**
     * Sent as agendaid. It stays 0 until an agenda is picked, and falls back to 0 if the picked
     * item cannot be read.
     */
    public int AgendaId = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_mov_caja, container, false);

        panelcontenido = view.findViewById(R.id.panelcontenido);
        panelmensaje = view.findViewById(R.id.panelmensaje);
        panelnodatos = view.findViewById(R.id.panelmensaje);
        progressbar = view.findViewById(R.id.progressbar);

        confirmado = (LottieAnimationView) view.findViewById(R.id.confirmado);
        textomensaje = view.findViewById(R.id.textomensaje);
        textomensaje2 = view.findViewById(R.id.textomensaje2);

        datostotal = view.findViewById(R.id.datostotal);

        spinneragenda = view.findViewById(R.id.spinneragenda);
        desde = view.findViewById(R.id.desde);
        hasta = view.findViewById(R.id.hasta);

        panelcontenido.setVisibility(View.GONE);
        panelmensaje.setVisibility(View.VISIBLE);
        panelnodatos.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);

        textomensaje.setText("");

        userSession = new DeviceInfo(getContext());
        // Digits in a SimpleDateFormat pattern are literal, so "01-MM-yyyy" always yields the
        // first day of the current month in day-month-year order.
        dateFormat = new SimpleDateFormat("01-MM-yyyy", Locale.US);
        // The field text keeps its "Desde "/"Hasta " prefix, and loadPage posts the whole text,
        // prefix included.
        desde.setText("Desde " + dateFormat.format(Calendar.getInstance().getTime()).toString());
        // This is the current month's last day, 28 to 31. For a 30-day month the next pattern
        // becomes "30-MM-yyyy", giving the month's last date.
        String maxdia = String.valueOf(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
        dateFormat = new SimpleDateFormat(""+maxdia+"-MM-yyyy", Locale.US);
        hasta.setText("Hasta " + dateFormat.format(Calendar.getInstance().getTime()).toString());

        currentPage = 1;
        loading=false;
        spinneragenda_primerclick=false;
        spinneragenda.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // setAdapter and setSelection also fire this callback. Skipping the first event
                // keeps a reload from triggering another reload.
                if (spinneragenda_primerclick) {
                    {
                        // A null or foreign item throws here and resets AgendaId to 0 rather than
                        // keeping the old agenda.
                        try{ AccountTypeItem item = (AccountTypeItem)spinneragenda.getItemAtPosition(position); AgendaId = item.id; }
                        catch(Exception e){ AgendaId = 0; }
                        loadPage(1);
                    }}
                spinneragenda_primerclick=true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Both pickers write their date back into the field and reload from page 1.
        OnDayPickedListener listenerDesde = new OnDayPickedListener(){
            @Override
            public void onDayPicked(BaseCalendar dateTime) {
                // The picked string must split on "/" into at least three parts. The parts are
                // written back in reverse order, joined by "-".
                String[] elementos = dateTime.getDateString().split("/");
                desde.setText("Desde " + elementos[2] + "-" + elementos[1] + "-" + elementos[0]);
                loadPage(1);
            }
        };

        OnDayPickedListener listenerHasta = new OnDayPickedListener(){
            @Override
            public void onDayPicked(BaseCalendar dateTime) {
                String[] elementos = dateTime.getDateString().split("/");
                hasta.setText("Hasta " + elementos[2] + "-" + elementos[1] + "-" + elementos[0]);
                loadPage(1);
            }
        };


        desde.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         final DefaultCalendar calendar = new DefaultCalendar();
                                         DatePickerDialog.builder(calendar).setOnDayPickedListener(listenerDesde).build().show(getActivity().getSupportFragmentManager(), "SOME_TAG");
                                     }
                                 }
        );

        hasta.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final DefaultCalendar calendar = new DefaultCalendar();
                                        DatePickerDialog.builder(calendar).setOnDayPickedListener(listenerHasta).build().show(getActivity().getSupportFragmentManager(), "SOME_TAG");
                                    }
                                }
        );

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

        getListView().setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void loadMore(int page, int totalItemsCount) {
                if (hasMorePages) {
                    // further pages are not requested from here
                    if (!loading) {
                    }
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) { String mParam1 = getArguments().getString("param1"); String mParam2 = getArguments().getString("param2"); }
        // This single list instance is shared with the adapter. loadPage clears and refills it, so
        // replacing it would leave the adapter showing a stale list.
        movcajas = new ArrayList<BriteTixItem>();
        adapter = new BriteTixAdapter(getActivity(), movcajas);
        setListAdapter(adapter);
        setHasOptionsMenu(true);
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent nuevaactividad = new Intent(getActivity(), BriteTixDetalle.class);
        // Position indexes movcajas directly, which holds because the adapter is backed by that
        // same list.
        nuevaactividad.putExtra("MOVID", movcajas.get(position).id);
        startActivity(nuevaactividad);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The emptied list is shown at once, also when no load follows (offline).
        movcajas.clear();
        adapter.notifyDataSetChanged();
        loadPage(1);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_britetix, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.agregar) {
            Intent add = new Intent(getActivity(), unBriteTix.class);
            add.putExtra("TURNOID", 0);
            startActivity(add);
        }
        if (id == R.id.factura) {
            Intent intento = new Intent(getActivity(), FacturaDigitalListado.class);
            startActivity(intento);
        }

        // Returns false for every item, including the two handled above.
        return false;
    }


    /**
     * Does nothing at all when offline. Otherwise the loading panel and animation show until a
     * response or error arrives.
     */
    public final void loadPage(int page) {
        // Metodo de enviar datos por post
        conexion=new NetworkChecker(getContext());
        if(conexion.isConnected()) {
            panelcontenido.setVisibility(View.GONE);
            panelmensaje.setVisibility(View.VISIBLE);
            confirmado.setVisibility(View.VISIBLE);

            HashMap<String, String> postParam = new HashMap<String, String>();
            // Post params to be sent to the server
            postParam.put("desde", desde.getText().toString());
            postParam.put("hasta", hasta.getText().toString());
            postParam.put("pagina", String.valueOf(page));
            // An "eid" that was never stored is sent as "0".
            postParam.put("eid", PrefsHelper.getString(getContext(), "eid","0"));
            postParam.put("im", userSession.deviceId);
            postParam.put("iid", DeviceInfo.getInstallationId(getContext()).toString());
            desde.getText().toString();
            hasta.getText().toString();
            postParam.put("agendaid", String.valueOf(AgendaId));

            // The response is read in three separate try blocks: totals, agendas, then rows. A
            // missing key in one section does not skip the others.
            ParsedJsonRequest req = new ParsedJsonRequest(Request.Method.POST, "https://www.turnos.example/app/britetix.listar.php", postParam, new Response.Listener() {

                @Override
                public void onResponse(Object response) {
                    JSONObject resp = (JSONObject) response;
                    // A null response leaves the loading panel visible.
                    if (resp != null) {
                        panelcontenido.setVisibility(View.VISIBLE);
                        panelmensaje.setVisibility(View.GONE);
                        int totalresultados =0;
                        try {
                            JSONArray feeddatos = resp.getJSONArray("datosresultados");
                            // An absent or empty "datosresultados" throws, so totalresultados
                            // stays 0 and the total text is not updated.
                            JSONObject datos = (JSONObject) feeddatos.get(0);
                            totalresultados = datos.getInt("totalresultados");
                            datostotal.setText(datos.getString("total"));
                        } catch (JSONException e) { e.printStackTrace(); String salida = e.getMessage(); }

                        {
                        try {
                            JSONArray feedagenda = resp.getJSONArray("agendas");
                            ArrayList<AccountTypeItem> agendas = new ArrayList<AccountTypeItem>();
                            int actpos=0;
                            // actpos stays 0 when AgendaId is not among the returned agendas. The
                            // first agenda is then selected while AgendaId keeps its value.
                            for (int i = 0; i < feedagenda.length(); i++) {
                                JSONObject datos = (JSONObject) feedagenda.get(i);
                                agendas.add(new AccountTypeItem(Html.fromHtml(datos.getString("nombre")).toString() , datos.getInt("agenda_id")));
                                if (AgendaId==datos.getInt("agenda_id")) { actpos=i; }
                                String vac = datos.getString("nombre");
                            }

                            ArrayAdapter<AccountTypeItem> dataAdapter = new ArrayAdapter<AccountTypeItem>(getActivity(), R.layout.my_spinner_dropdown_item,agendas);
                            dataAdapter.setDropDownViewResource( R.layout.my_spinner_dropdown_item );
                            spinneragenda.setAdapter(dataAdapter);
                            spinneragenda.setSelection(actpos);
                        } catch (JSONException e) { e.printStackTrace(); String salida = e.getMessage(); }
                        }

                        String ress=resp.toString();
                        try {
                            JSONArray feeddatos = resp.getJSONArray("feed");
                            // Set after the spinner was rebuilt, so the selection event caused by
                            // setAdapter/setSelection is swallowed instead of requesting page 1
                            // again.
                            spinneragenda_primerclick=false;
                            // Rows replace the list rather than appending, so only the requested
                            // page is shown.
                            movcajas.clear();
                            for (int i = 0; i < feeddatos.length(); i++) {
                                JSONObject datos = (JSONObject) feeddatos.get(i);
                                int caja_id = datos.getInt("britetix_id");
                                // A row with britetix_id 0 marks the end of the data. The
                                // empty-period message appears only on page 1 with totalresultados
                                // 0.
                                if (caja_id == 0) {     // Si viene un 0 es porque ya no tiene mas datos, carga el ultimo mensaje
                                    if ((currentPage == 1)&&(totalresultados==0)) {
                                        movcajas.clear();
                                        textomensaje2.setText(Html.fromHtml("No hay movimientos de caja para esta agenda en este periodo.<br>Haga click en el icono (+) para agregar un cobro, o desde un turno en movimientos de caja"));
                                        progressbar.setVisibility(View.GONE);
                                        panelnodatos.setVisibility(View.GONE);
                                        panelcontenido.setVisibility(View.VISIBLE);
                                        textomensaje2.setVisibility(View.VISIBLE);
                                        confirmado.setVisibility(View.GONE);
                                        panelmensaje.setVisibility(View.GONE);
                                    }
                                    hasMorePages = false;
                                } else {
                                    panelnodatos.setVisibility(View.VISIBLE);
                                    textomensaje2.setVisibility(View.GONE);
                                    BriteTixItem britetix = new BriteTixItem(
                                            datos.getInt("britetix_id"),
                                            datos.getInt("establecimiento_id"),
                                            Float.valueOf(datos.getString("importe")),
                                            datos.getString("concepto"),
                                            datos.getString("fechareal"),
                                            datos.getInt("usuario_id"), "", 0, 0, datos.getInt("paciente_id")
                                    );
                                    // Set after construction, because the constructor always sets
                                    // 0. The adapter labels only 1, 2 and 3.
                                    britetix.operation = datos.getInt("operacion");

                                    movcajas.add(britetix);

                                    hasMorePages = true;
                                    loading = false;
                                    panelcontenido.setVisibility(View.VISIBLE);
                                    panelmensaje.setVisibility(View.GONE);
                                }
                            }
                            // One notification after the whole page is parsed, including when the
                            // page held only the end marker.
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) { e.printStackTrace(); String salida = e.getMessage(); adapter.notifyDataSetChanged(); }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    String salida = error.getMessage();
                    // On failure the error is told and the earlier rows are shown again.
                    Toast.makeText(panelcontenido.getContext(), "Internet Error " + salida, Toast.LENGTH_LONG).show();
                    panelcontenido.setVisibility(View.VISIBLE);
                    panelmensaje.setVisibility(View.GONE);
                }
            });
            // 2000 ms timeout and one retry. With multiplier 1 the retry's timeout grows by 100%,
            // to 4000 ms.
            req.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(2), 1, 1f));
            AppController.getInstance().addToRequestQueue(req, "lectura");
        }
    }
}
