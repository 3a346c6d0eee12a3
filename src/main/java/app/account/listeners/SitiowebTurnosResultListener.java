/*
 * Passes each non-null JSON reply to SitiowebTurnos.handleSaveResponse along with the
 * SitiowebTurnos screen this listener holds; a null reply is ignored.
 */
package app.account.listeners;

import com.evnoro.evnoro.Cuenta.SitiowebTurnos;

import org.json.JSONObject;

import com.android.volley.Response;

public class SitiowebTurnosResultListener implements Response.Listener<JSONObject> {

    public final SitiowebTurnos turnos;

    public SitiowebTurnosResultListener(SitiowebTurnos turnos) {
        this.turnos = turnos;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            SitiowebTurnos.handleSaveResponse(turnos, response);
        }
    }
}
