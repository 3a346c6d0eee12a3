package app.turno.listeners;

import android.view.View;

import com.evnoro.evnoro.Turno.unTurno;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * On a failed duration check, the alert card shows "Error al verificar...".
 */
public class UnTurnoErrorListener implements Response.ErrorListener {

    public final unTurno turno;

    public UnTurnoErrorListener(unTurno turno)
    {
        this.turno = turno;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        turno.alertaText.setText("Error al verificar...");
        turno.cardAlerta.setVisibility(View.VISIBLE);
    }

}
