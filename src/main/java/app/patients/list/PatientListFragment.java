package app.patients.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evnoro.evnoro.Paciente.FichaPaciente;
import com.evnoro.evnoro.Paciente.unPaciente;
import com.evnoro.evnoro.Pacientes.ImportarContactos;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.fragment.app.ListFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages patients from the server. Page 1 replaces the list and later pages append. A feed row with
 * paciente_id 0 marks the end of the results.
 */
public class PatientListFragment extends ListFragment {

    public RelativeLayout contentPanel;     // panel con los pacientes
    public RelativeLayout messagePanel;     // panel para mostrar mensaje cuando no hay pacientes
    public RelativeLayout searchPanel;      // panel para la caja de busqueda
    public EditText searchInput;            // para escribir el texto a buscar

    public NetworkChecker network;  // para saber si hay conexion a internet

    public PatientListAdapter adapter;
    public List<Patient> patients;

    public TextView messageText;
    public TextView countText;

    public ProgressBar progressBar;

    public DeviceInfo deviceInfo;

    /**
     * Starts at 1. Every reload resets it to 1, and only the scroll listener advances it; a
     * scrolled page that fails or cannot be asked for offline steps it back.
     */
    public int page;                       // pagina actual de resultados
    public int totalResults = 0;           // total pacientes
    /**
     * Becomes false once the end marker arrives, which stops scroll paging.
     */
    public boolean hasMore = true;
    /**
     * True while a page requested by scrolling is still pending.
     */
    public Boolean loadingMore;
    public EndlessScrollListener scrollListener;
    public boolean searchVisible = false;
    public String patientLabel = "";
    public int reminderFilter = 0;
    public int planLimit = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

        // de la lista usamos el adaptador personalizado
        patients = new ArrayList<Patient>();
        // The adapter shares this same list instance, so clear() and add() on patients change what
        // is shown once notifyDataSetChanged runs.
        adapter = new PatientListAdapter(getActivity(), patients);
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_fragment_paciente, container, false);

        contentPanel = (RelativeLayout) rootView.findViewById(R.id.panelcontenido);
        messagePanel = (RelativeLayout) rootView.findViewById(R.id.panelmensaje);
        searchPanel = (RelativeLayout) rootView.findViewById(R.id.buscarpacientes);
        searchInput = (EditText) rootView.findViewById(R.id.inputSearch);

        messageText = (TextView) rootView.findViewById(R.id.textomensaje);
        countText = (TextView) rootView.findViewById(R.id.cantidadpacientes);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);

        // para que no aparezca este texto al iniciar el pograma
        messageText.setText("");
        progressBar.setVisibility(View.GONE);

        final ImageButton agregar = (FloatingActionButton) rootView.findViewById(R.id.agregar);
        final ImageButton buscar = (FloatingActionButton) rootView.findViewById(R.id.buscar);
        final ImageButton recordatorios = (FloatingActionButton) rootView.findViewById(R.id.recordatorio);
        ImageButton importar = (FloatingActionButton) rootView.findViewById(R.id.importarcontactos);

        agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), unPaciente.class);
                i.putExtra("PACIENTEID", 0);
                startActivity(i);
            }
        });

        buscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchPanel.getVisibility() == View.VISIBLE) {
                    searchPanel.setVisibility(View.GONE);
                    searchVisible = false;
                } else {
                    searchPanel.setVisibility(View.VISIBLE);
                    searchVisible = true;
                }
            }
        });

        recordatorios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 0 and 1, then reloads from page 1 with the new filter.
                if (reminderFilter == 0) {
                    reminderFilter = 1;
                } else {
                    reminderFilter = 0;
                }
                // Cleared before the request so rows fetched under the previous filter are not
                // mixed with the new ones.
                patients.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadPatients(page);
            }
        });

        importar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values come from the last response. Before any response both are 0, so
                // importing stays blocked until the first page arrives.
                if (totalResults >= planLimit) {
                    Toast.makeText(getContext(),"Ya llegó al limite de clientes que puede agregar", Toast.LENGTH_LONG).show();
                } else {
                    Intent i = new Intent(getActivity(), ImportarContactos.class);
                    i.putExtra("TOTAL", totalResults);
                    i.putExtra("TOTALPLAN", planLimit);
                    startActivity(i);
                }
            }
        });

        contentPanel.setVisibility(View.GONE);
        messagePanel.setVisibility(View.VISIBLE);

        deviceInfo = new DeviceInfo(getContext());

        page = 1;
        loadingMore = false;
        // Emptied before the watcher is attached, so this does not start a request.
        searchInput.setText("");
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke restarts from page 1, whose reply replaces the list. A request
                // still pending is dropped, so a late reply to an older text cannot replace it.
                page = 1;
                AppController.getInstance().getRequestQueue().cancelAll("pacientes");
                loadPatients(1);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full reload from page 1 with the reminder filter switched off.
        patients.clear();
        adapter.notifyDataSetChanged();
        reminderFilter = 0;
        page = 1;
        loadPatients(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        getListView().setOnScrollListener(scrollListener = new EndlessScrollListener() {
            @Override
            public void loadMore(int page, int totalItemsCount) {
                // Paging uses the fragment's own counter, not the page argument. loadingMore stops
                // a second page from being requested while one is pending.
                if (hasMore && !loadingMore) {
                    loadingMore = true;
                    PatientListFragment.this.page++;
                    loadPatients(PatientListFragment.this.page);
                }
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int pos, long id) {
        Intent i = new Intent(getActivity(), FichaPaciente.class);
        // pos indexes patients directly. This holds because the adapter displays this same list.
        i.putExtra("PACIENTEID", patients.get(pos).patientId);
        i.putExtra("ARCHIVOS", patients.get(pos).attachmentCount);
        startActivity(i);
    }

    public final void loadPatients(int page) {

        network = new NetworkChecker(getContext());
        if (network.isConnected()) {

            HashMap<String,String> params = new HashMap<>();
            // Lowercased, then percent-encoded, so "Ana María" is sent as "ana%20mar%C3%ADa".
            params.put("paciente", Uri.encode(searchInput.getText().toString().toLowerCase()).toString());
            params.put("pagina", String.valueOf(page));
            params.put("recordatorios", String.valueOf(reminderFilter));
            // Sends "0" when no eid has been stored.
            params.put("eid", PrefsHelper.getString(getContext(), "eid", "0"));
            params.put("im", deviceInfo.deviceId);
            params.put("iid", DeviceInfo.getInstallationId(getContext()).toString());
            ParsedJsonRequest jsObjRequest = new ParsedJsonRequest(1, "https://www.clinic-app.example/app/pacientes.listar.php", params,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            JSONObject mDatos = (JSONObject) response;
                            if (mDatos != null) {

                                contentPanel.setVisibility(View.VISIBLE);
                                messagePanel.setVisibility(View.GONE);

                                JSONObject datosresultados = null;
                                // The header is parsed in its own try. A missing or malformed
                                // header leaves the totals unchanged but still lets the feed below
                                // be read.
                                try {
                                    JSONArray mResultados = mDatos.getJSONArray("datosresultados");
                                    datosresultados = (JSONObject) mResultados.get(0);

                                    // Defaults to "1" when unset, which gives CLIENTES.
                                    patientLabel = PrefsHelper.getString(getContext(), "tipocuenta", "1").toString();

                                    if (patientLabel.equals("0")) {
                                        patientLabel = "PACIENTES";
                                    } else {
                                        patientLabel = "CLIENTES";
                                    }

                                    totalResults = datosresultados.getInt("totalresultados");
                                    planLimit = datosresultados.getInt("totalclientesplan");

                                    // Reads the field, not the parameter, so the count text is
                                    // only updated while the fragment is on page 1.
                                    if (PatientListFragment.this.page == 1) {
                                        countText.setText(patientLabel + " : " + String.valueOf(totalResults) + "  (" + String.valueOf(planLimit) + " MÁX)");

                                        // With the reminder filter on, this text replaces the one
                                        // above and leaves out the plan maximum.
                                        if (reminderFilter == 1) {
                                            countText.setText(patientLabel.toString() + " con recordatorio : " + String.valueOf(totalResults));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    e.getMessage();
                                }

                                JSONArray mArray = null;
                                try {
                                    mArray = mDatos.getJSONArray("feed");

                                    // elimino los que puedan estar cargados (page 1 replaces the list, later pages append)
                                    if (PatientListFragment.this.page == 1) {
                                        patients.clear();
                                    }



                                    for (int i = 0; i < mArray.length(); i++) {


                                        JSONObject mObject = (JSONObject) mArray.get(i);

                                        // paciente_id 0 is the end marker. On page 1 it means an
                                        // empty result and switches to the message panel. On later
                                        // pages it only stops further paging.
                                        if (mObject.getInt("paciente_id") == 0) {

                                            if (PatientListFragment.this.page == 1) {
                                                patients.clear();

                                                if (reminderFilter == 1) {
                                                    messageText.setText(Html.fromHtml("No hay clientes con recordatorio asignado en su cuenta"));
                                                } else {
                                                    messageText.setText(Html.fromHtml("No hay clientes en su cuenta.<br>Haga click en el icono (+) para agregar un cliente nuevo<br>o en la flecha para importar desde sus contactos"));
                                                }

                                                progressBar.setVisibility(View.GONE);
                                                contentPanel.setVisibility(View.GONE);
                                                messagePanel.setVisibility(View.VISIBLE);
                                            }

                                            hasMore = false;
                                        } else {
                                            Patient mPatient = new Patient(mObject.getInt("paciente_id"), mObject.getInt("establecimiento_id"), mObject.getInt("usuario_id"),
                                                    mObject.getString("apellido"), mObject.getString("nombre"), mObject.getString("documento"));

                                            mPatient.reminder = mObject.getString("recordatorio");
                                            // autorizado arrives as text and is parsed to an int.
                                            // The adapter shows its indicator only for 1.
                                            mPatient.whatsappEnabled = Integer.valueOf(mObject.getString("autorizado"));
                                            mPatient.attachmentCount = Integer.valueOf(mObject.getInt("archivos"));
                                            patients.add(mPatient);
                                            hasMore = true;
                                            // loadingMore is cleared only here, when a real row
                                            // arrives. A page holding only the end marker leaves
                                            // it set, but hasMore is then false.
                                            loadingMore = false;
                                            contentPanel.setVisibility(View.VISIBLE);
                                            messagePanel.setVisibility(View.GONE);

                                        }
                                    }

                                    // This is inside the try, so one bad row aborts the remaining
                                    // rows; the catch then refreshes what was read.
                                    adapter.notifyDataSetChanged();

                                } catch (JSONException e) {
                                    adapter.notifyDataSetChanged();
                                    e.printStackTrace();
                                    e.getMessage();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(AppController.getInstance(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
                            pageNotLoaded(page);
                        }
                    }
            );

            // 2 seconds = 2000 ms.
            int socketTimeout = (int) TimeUnit.SECONDS.toMillis(2);
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            jsObjRequest.setRetryPolicy(policy);

            // Queued under the tag "pacientes", which a new search text cancels.
            AppController.getInstance().addToRequestQueue(jsObjRequest, "pacientes");
        } else {
            pageNotLoaded(page);
        }
    }

    /** A page asked for by scrolling that failed or could not be asked for offline is asked for again at the next scroll. */
    private void pageNotLoaded(int page) {
        if (page > 1 && page == this.page) {
            this.page--;
            loadingMore = false;
            scrollListener.loading = false;
        }
    }

}
