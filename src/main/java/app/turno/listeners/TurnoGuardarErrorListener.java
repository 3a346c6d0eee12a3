package app.turno.listeners;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Turno.unTurno;

/**
 * Error callback used when a turno request is retried; restores the content panel just like the
 * first attempt.
 */
public class TurnoGuardarErrorListener implements Response.ErrorListener {

    public final unTurno turno;

    public TurnoGuardarErrorListener(unTurno turno) {
        this.turno = turno;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // Drop the loading state so the panel is usable again after the failure.
        turno.panelMensaje.setVisibility(View.GONE);
        turno.panelContenido.setVisibility(View.VISIBLE);

        error.getMessage();
    }

}
