/*
 * Volley error callback for PacienteHistorialTurnos: it hides messagePanel and shows contentPanel,
 * and the error itself is not shown.
 */
package app.patient.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Paciente.PacienteHistorialTurnos;

public class HistorialErrorListener implements Response.ErrorListener {
    public final PacienteHistorialTurnos turnos;

    public HistorialErrorListener(PacienteHistorialTurnos turnos) {
        this.turnos = turnos;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // An exception from either call, such as a null panel, is caught here.
        try {
            turnos.messagePanel.setVisibility(View.GONE);
            turnos.contentPanel.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.getMessage().toString();
        }
    }
}
