package app.turno.listeners;

import com.evnoro.evnoro.Turno.unTurno;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * On error, detalleTurnosMultiplesView shows "Error al verificar...".
 */
public class UnTurnoVerifyErrorListener implements Response.ErrorListener {

    public final unTurno turno;

    public UnTurnoVerifyErrorListener(unTurno turno)
    {
        this.turno = turno;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        turno.detalleTurnosMultiplesView.setText("Error al verificar...");
    }

}
