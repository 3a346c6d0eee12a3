package app.account.listeners;

import android.view.View;
import android.widget.Toast;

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
        Toast.makeText(turnos.getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
        // On any failed request the error is shown, the waiting message is hidden and the content
        // panel is shown again, so the screen does not stay blocked.
        turnos.messagePanel.setVisibility(View.GONE);
        turnos.contentPanel.setVisibility(View.VISIBLE);
    }
}
