/*
 * Handles a JSON reply for a ConfirmarFragment by reading the first "mensaje" inside "mensajes".
 * An exact "ok" toasts "Turno confirmado" and calls loadConfirmations. Any other text is shown in
 * a toast, and the content panel replaces the loading panel.
 */
package app.agenda;

import android.view.View;
import android.widget.Toast;

import app.common.forms.support.FormFieldHelper;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the raw Listener type, so the response arrives as Object and is cast to JSONObject below.
 */
public class TurnoConfirmResponseListener implements Response.Listener {

    public final ConfirmarFragment turnScreen;

    public TurnoConfirmResponseListener(ConfirmarFragment turnScreen) {
        this.turnScreen = turnScreen;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject )response;
        if(null != jsonObject) {
            try {
                JSONObject jsonObj;
                JSONArray jsonArr;
                jsonArr = jsonObject.getJSONArray("mensajes");
                jsonObj = (JSONObject) jsonArr.get(0);
                String estado = jsonObj.getString("mensaje").toString();
                // Only the exact, case-sensitive string "ok" counts as success; every other
                // message, such as "OK", is shown as an error.
                if (estado.equals("ok")) {
                    Toast.makeText(turnScreen.getActivity(), "Turno confirmado", Toast.LENGTH_LONG).show();
                    turnScreen.loadConfirmations();
                } else {
                    // Without a reload on this path, the panels must be switched back here.
                    turnScreen.contentPanel.setVisibility(View.VISIBLE);
                    turnScreen.loadingPanel.setVisibility(View.GONE);
                    Toast.makeText(turnScreen.getActivity(), jsonObj.getString("mensaje").toString(), Toast.LENGTH_LONG).show();
                }
                String mensaje = jsonObj.getString("mensaje");
            } catch (JSONException ex) {
                // Also reached when "mensajes" is missing or empty, since get(0) then throws; the
                // panels stay unchanged.
                FormFieldHelper.logParseError(ex,jsonObject);
            }
        }
    }
}
