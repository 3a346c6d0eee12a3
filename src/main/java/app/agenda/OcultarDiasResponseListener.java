/*
 * Delivers each JSON response of an OcultarDiasdelMes request to the static
 * OcultarDiasdelMes.onUpdateResult. It passes along the screen given at construction, so that
 * method can update that screen.
 */
package app.agenda;

import com.android.volley.Response;
import com.evnoro.evnoro.Agenda.OcultarDiasdelMes;

import org.json.JSONObject;

public class OcultarDiasResponseListener implements Response.Listener<JSONObject> {

    public final OcultarDiasdelMes screen;

    public OcultarDiasResponseListener(OcultarDiasdelMes screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A null response is skipped without any update.
        JSONObject jsonObject = response;
        if(null != jsonObject) {
            OcultarDiasdelMes.onUpdateResult(screen, jsonObject);
            String tag = screen.debugTag;
        }

    }
}
