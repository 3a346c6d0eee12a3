package app.agenda;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to a turn confirmation: "ok" reloads the turns, and any other text is shown as
 * the toast.
 */
public class TurnoConfirmResponseListener implements Response.Listener {

    public final TurnoScreen turnScreen;

    public TurnoConfirmResponseListener(TurnoScreen turnScreen) {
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
                // This is an exact, case-sensitive match. Otherwise the loading view is hidden and
                // the content shown again so the screen stays usable.
                if (estado.equals("ok")) {
                    Toast.makeText(turnScreen.j(), "Turno confirmado", Toast.LENGTH_LONG).show();
                    turnScreen.reloadTurnos();
                } else {
                    turnScreen.contentView.setVisibility(View.VISIBLE);
                    turnScreen.loadingView.setVisibility(View.GONE);
                    Toast.makeText(turnScreen.j(), jsonObj.getString("mensaje").toString(), Toast.LENGTH_LONG).show();
                }
                String mensaje = jsonObj.getString("mensaje");
            } catch (JSONException ex) {
                // Malformed replies, including an empty mensajes array, are passed on together
                // with the raw response object.
                g.c.a.a.a.a(ex,jsonObject);
            }
        }
    }
}
