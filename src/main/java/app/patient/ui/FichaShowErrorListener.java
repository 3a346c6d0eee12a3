/*
 * Volley error callback for FichaPaciente that only swaps the panels back, hiding the message
 * panel and showing the content panel, with no toast.
 */
package app.patient.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Paciente.FichaPaciente;

public class FichaShowErrorListener implements Response.ErrorListener {
    public final FichaPaciente paciente;

    public FichaShowErrorListener(FichaPaciente paciente) {
        this.paciente = paciente;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failure here, such as a null panel, is caught.
        try {
            paciente.mensajePanel.setVisibility(View.GONE);
            paciente.contenidoPanel.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.getMessage().toString();
        }
    }
}
