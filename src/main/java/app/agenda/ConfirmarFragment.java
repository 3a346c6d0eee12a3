/*
 * Fetches appointments awaiting confirmation from the server, lists them, and opens a tapped one
 * in unTurno. onCreate builds the shared items list and its ConfirmarTurnoAdapter. onCreateView
 * then finds the two panels, creates deviceInfo and calls loadConfirmations, which needs all of
 * these set beforehand. loadConfirmations posts the device identifiers and a hash; its inline
 * listener refills items in place and notifies the adapter, while ConfirmarErrorListener restores
 * the panels on failure. onListItemClick indexes the same items list, so clicks line up with the
 * rows shown.
 */
package app.agenda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;

import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Turno.unTurno;
import com.evnoro.evnoro.Volley.AppController;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmarFragment extends ListFragment
{
    /**
     * Shared with the adapter. The response replaces its contents in place rather than assigning a
     * new list, so the adapter keeps seeing the same instance.
     */
    public List<Turno> items;
    public ConfirmarTurnoAdapter listAdapter;
    /**
     * Found in onCreateView. loadConfirmations, its reply handler and ConfirmarErrorListener
     * always set this and loadingPanel to opposite visibilities.
     */
    public RelativeLayout contentPanel;
    public RelativeLayout loadingPanel;
    public DeviceInfo deviceInfo;
    /**
     * Recreated from the current context on every loadConfirmations call.
     */
    public NetworkChecker connectionChecker;


    public void loadConfirmations() //trae los turnos del fragment actual desde el servidor
    {
        // The loading panel goes up first. A non-null reply or an error swaps the panels back.
        contentPanel.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.VISIBLE);
        connectionChecker = new NetworkChecker(getContext());
        String url = "https://backend.example/app/aconfirmar.php";

        // Without a connection this shows the list again, unchanged, and returns.
        if (!connectionChecker.isConnected())
        {
            loadingPanel.setVisibility(View.GONE);
            contentPanel.setVisibility(View.VISIBLE);
            return;
        }

        HashMap<String, String> params = new HashMap();
        // The request body starts with the stored eid, which defaults to "0" when none is saved.
        params.put("eid", PrefsHelper.getString(getContext(), "eid", "0"));

        // h is the SHA-1 hex of eid, device id, installation id and a fixed salt, concatenated in
        // that order. The same values are also sent as separate fields below, so changing the
        // order or any part changes h.
        String h = DeviceInfo.sha1Hex(PrefsHelper.getString(getContext(), "eid", "0") + deviceInfo.deviceId + DeviceInfo.getInstallationId(getContext()).toString() + "HASH_SALT_PLACEHOLDER");
        params.put("h", h);
        params.put("im", deviceInfo.deviceId);
        params.put("iid", DeviceInfo.getInstallationId(getContext()).toString());
        params.put("rmid", deviceInfo.mobileId());

        // ParsedJsonRequest sends params as a POST. The anonymous listener handles the reply, and
        // ConfirmarErrorListener handles failure.
        Request jsonObjectRequest = new ParsedJsonRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        JSONObject jsonresponse = response;
                        // A null reply leaves the loading panel up and the list hidden.
                        if (jsonresponse != null)
                        {
                            loadingPanel.setVisibility(View.GONE); //ocultamos el panel que mostraba el progressbar
                            contentPanel.setVisibility(View.VISIBLE);
                            JSONObject jsonObject = null;

                            try
                            {
                                // This first block only reads an optional server notice. If
                                // "mensajes" or its first "mensaje" is missing, the JSONException
                                // is swallowed and the feed is still parsed below.
                                JSONArray messagesArray = jsonresponse.getJSONArray("mensajes");
                                jsonObject = (JSONObject) messagesArray.get(0);
                                // Only a message longer than one character is shown, so an empty
                                // or one-character mensaje produces no toast.
                                if (jsonObject.getString("mensaje").toString().length() > 1)
                                {
                                    Toast.makeText(getActivity(), jsonObject.getString("mensaje").toString(), Toast.LENGTH_LONG).show();
                                    jsonObject.getString("mensaje");
                                }
                            }
                            catch (JSONException e)
                            {
                                jsonresponse.toString();
                                e.getMessage();
                            }

                            try
                            {
                                // A missing "feed" throws before items.clear(), so the previous
                                // list stays on screen.
                                JSONArray feedArray = jsonresponse.getJSONArray("feed");
                                // Clearing in place keeps the adapter's reference valid. An empty
                                // feed leaves the list empty.
                                items.clear();

                                // If any entry lacks a field, parsing stops partway. Entries added
                                // before it stay in items, but notifyDataSetChanged is skipped.
                                for (int i = 0; i < feedArray.length(); i++)
                                {
                                    jsonObject = (JSONObject) feedArray.get(i);
                                    String agendanombre = jsonObject.getString("agendanombre");

                                    // The turno id is kept as a string, while the agenda, user,
                                    // state, patient and first-visit values are read as ints. A
                                    // non-numeric value in one of those int fields throws
                                    // JSONException.
                                    Turno item = new Turno(
                                            jsonObject.getString("turno_id"),
                                            jsonObject.getInt("agenda_id"),
                                            jsonObject.getInt("usuario_id"),
                                            jsonObject.getString("dia"),
                                            jsonObject.getString("hora"),
                                            jsonObject.getInt("estado"),
                                            jsonObject.getString("datosadicionales"),
                                            jsonObject.getInt("paciente_id"),
                                            jsonObject.getInt("primeravez"));

                                    // motivo holds the agenda name. onListItemClick sends motivoId
                                    // as MOTIVOID.
                                    item.motivoId = jsonObject.getInt("motivo_id");
                                    item.motivo = jsonObject.getString("agendanombre");

                                    items.add(item);
                                }

                                // notify data changes to listview adapter
                                listAdapter.notifyDataSetChanged();
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                e.getMessage();
                            }
                        }
                    }
                },
                new ConfirmarErrorListener(ConfirmarFragment.this));

        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(2);
        // One retry with backoff multiplier 1: the first attempt waits 2000 ms, and the retry
        // waits 2000 + 2000×1 = 4000 ms, after which the error listener runs.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        jsonObjectRequest.setRetryPolicy(policy);
        // Queued on the app-wide queue under the tag "lectura".
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "lectura");
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        // TURNO gets the row's id and PACIENTEID its pacienteId field. CONFIRMAR is always 0.
        Intent i = new Intent(getActivity(), unTurno.class);
        i.putExtra("TURNO", items.get(position).id);
        i.putExtra("PACIENTEID", items.get(position).pacienteId);
        i.putExtra("CONFIRMAR", 0);
        // position indexes items directly. This matches the rows because the adapter was built on
        // this same list.
        i.putExtra("MOTIVOID", items.get(position).motivoId);
        startActivity(i);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
        // items and the adapter are created once per fragment instance, before onCreateView
        // triggers the first load that fills them.
        items = new ArrayList();
        listAdapter = new ConfirmarTurnoAdapter(getActivity(), this, items);
        setListAdapter(listAdapter);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_fragment_aconfirmar, container, false);
        contentPanel = (RelativeLayout) view.findViewById(R.id.panelcontenido);
        loadingPanel = (RelativeLayout) view.findViewById(R.id.panelmensaje);

        // deviceInfo must exist before loadConfirmations, which reads deviceId and mobileId from
        // it.
        deviceInfo = new DeviceInfo(getContext());
        // Every view creation sends a fresh request, so the list reloads whenever the view is
        // rebuilt.
        loadConfirmations();

        return view;
    }
}
