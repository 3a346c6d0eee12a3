package app.account.listeners;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Cuenta.SitiowebTurnos;

public class SitiowebTurnosErrorListener implements Response.ErrorListener {
    public final SitiowebTurnos turnos;

    public SitiowebTurnosErrorListener(SitiowebTurnos turnos) {
        this.turnos = turnos;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.getMessage();
        // On any failed request the waiting message is hidden and the content panel is shown
        // again, so the screen does not stay blocked.
        turnos.messagePanel.setVisibility(View.GONE);
        turnos.contentPanel.setVisibility(View.VISIBLE);
    }
}
