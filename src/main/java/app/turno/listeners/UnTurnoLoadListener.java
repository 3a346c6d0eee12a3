package app.turno.listeners;

import com.evnoro.evnoro.Turno.unTurno;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Passes a non-null JSON response to unTurno.mostrarMensajes. A null response is ignored.
 */
public class UnTurnoLoadListener implements Response.Listener<JSONObject> {

    public final unTurno turno;

    public UnTurnoLoadListener(unTurno turno)
    {
        this.turno = turno;
    }

    @Override
    public void onResponse(JSONObject response) {

        if (response != null) {
            unTurno.mostrarMensajes(turno, response);
        }

    }

}
