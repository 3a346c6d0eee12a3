/*
 * Rebuilds the system-messages list from the "feed" array of a reply. Each object becomes a
 * MensajeEntry built from titulo, texto, leido and mensaje_id and is added to the screen's
 * mensajes list, and then the adapter is told to redraw. The content panel is revealed on every
 * path, including a null reply.
 */
package app.account.model;

import android.view.View;

import com.evnoro.evnoro.Config.MensajesSistema;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public class MensajesSistemaLoadCallback implements Response.Listener<JSONObject> {
    public final MensajesSistema screen;
    public MensajesSistemaLoadCallback(MensajesSistema screen) {
        this.screen = screen;
    }
    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            screen.panelMensaje.setVisibility(View.GONE);
            screen.panelContenido.setVisibility(View.VISIBLE);
            try {
                // clear listview before refresh
                screen.mensajes.clear();
                // get items, which is an array of JSONObjects
                JSONArray data = response.getJSONArray("feed");
                int length = data.length();
                int i = 0;
                for (i = 0; i < data.length(); i++) {
                    JSONObject obj = (JSONObject) data.get(i);
                    // All four keys are required. If one is missing, the call throws and the catch
                    // empties the list. For example, in a feed of three where the second object
                    // lacks texto, the first entry is added and then removed, so nothing shows.
                    MensajeEntry mensaje = new MensajeEntry(
                            obj.getString("titulo"),
                            obj.getString("texto"),
                            obj.getInt("leido"),
                            obj.getInt("mensaje_id")
                    );
                    screen.mensajes.add(mensaje);
                    obj.getInt("mensaje_id");
                }
                screen.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                screen.mensajes.clear();
                screen.adapter.notifyDataSetChanged();
                e.getMessage();
            }
        } else {
            screen.panelMensaje.setVisibility(View.GONE);
            screen.panelContenido.setVisibility(View.VISIBLE);
        }
    }
}
