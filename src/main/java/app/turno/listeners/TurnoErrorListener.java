/*
 * When a Volley request fails, hides the turno screen's message panel and shows its content panel
 * again. The error is not reported to the user.
 */
package app.turno.listeners;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Turno.unTurno;

public class TurnoErrorListener implements Response.ErrorListener {

    public final unTurno turno;

    public TurnoErrorListener(unTurno turno) {
        this.turno = turno;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        turno.panelMensaje.setVisibility(View.GONE);
        turno.panelContenido.setVisibility(View.VISIBLE);
        error.getMessage();
    }

}
