/*
 * Fills the agenda spinner of the unBriteTix screen from a server reply. A non-null reply first
 * swaps the message panel for the content panel. The "agendas" array then becomes AccountTypeItem
 * entries with HTML-decoded names, which go into a new adapter, and the entry whose id equals the
 * screen's agendaId is selected. A JSON error is only logged and leaves the spinner as it was.
 */
package app.britetix;

import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;

import com.android.volley.Response;
import com.evnoro.evnoro.BriteTix.unBriteTix;
import com.evnoro.evnoro.R;

import app.account.types.AccountTypeItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgendaLoadResponseListener implements Response.Listener {
    public final unBriteTix screen;

    public AgendaLoadResponseListener(unBriteTix activity) {
        this.screen = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject resp = (JSONObject) response;
        if (resp != null) {
            screen.contenidoPanel.setVisibility(View.VISIBLE);
            screen.mensajePanel.setVisibility(View.GONE);

            try {
                JSONArray feed = resp.getJSONArray("agendas");
                ArrayList<AccountTypeItem> agendas = new ArrayList<AccountTypeItem>();
                // Stays 0 when no id matches, so the first agenda is selected; with duplicate ids
                // the last match wins. For example, ids 2, 6, 9 with agendaId 9 give position 2.
                int actpos = 0;
                for (int i = 0; i < feed.length(); i++) {
                    JSONObject datos = (JSONObject) feed.get(i);
                    agendas.add(new AccountTypeItem(Html.fromHtml(datos.getString("nombre")).toString(), datos.getInt("agenda_id")));
                    if (screen.agendaId == datos.getInt("agenda_id")) {
                        actpos = i;
                    }
                    String pac = datos.getString("nombre");
                }

                ArrayAdapter<AccountTypeItem> dataAdapter = new ArrayAdapter<AccountTypeItem>(screen.getApplicationContext(), R.layout.my_spinner_dropdown_item, agendas);
                dataAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
                screen.spinnerAgenda.setAdapter(dataAdapter);
                screen.spinnerAgenda.setSelection(actpos);

            } catch (JSONException e) {
                e.printStackTrace();
                String salida = e.getMessage();
            }
        }
    }
}
