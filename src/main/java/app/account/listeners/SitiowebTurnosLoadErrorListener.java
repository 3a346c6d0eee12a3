package app.account.listeners;

import android.view.View;
import android.widget.Toast;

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
        Toast.makeText(turnos.getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
        // A failed load is shown, then the message panel gives way to the content panel again,
        // with the controls left unfilled.
        turnos.messagePanel.setVisibility(View.GONE);
        turnos.contentPanel.setVisibility(View.VISIBLE);
    }
}
