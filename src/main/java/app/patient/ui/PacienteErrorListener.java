/*
 * Volley error callback for unPaciente that makes panelmensaje visible and leaves every other view
 * as it is; any exception from that call is caught.
 */
package app.patient.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Paciente.unPaciente;

public class PacienteErrorListener implements Response.ErrorListener {
    public final unPaciente paciente;

    public PacienteErrorListener(unPaciente paciente) {
        this.paciente = paciente;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            paciente.panelmensaje.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.getMessage().toString();
        }
    }
}
