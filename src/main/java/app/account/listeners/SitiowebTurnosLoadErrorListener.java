package app.account.listeners;

import android.view.View;

import com.evnoro.evnoro.Cuenta.SitiowebTurnos;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SitiowebTurnosLoadErrorListener implements Response.ErrorListener {
    public final SitiowebTurnos turnos;

    public SitiowebTurnosLoadErrorListener(SitiowebTurnos turnos) {
        this.turnos = turnos;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.getMessage();
        // A failed load hides the message panel and shows the content panel again, with the
        // controls left unfilled.
        turnos.messagePanel.setVisibility(View.GONE);
        turnos.contentPanel.setVisibility(View.VISIBLE);
    }
}
