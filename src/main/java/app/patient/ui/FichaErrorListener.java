/*
 * Volley error callback for FichaPaciente: it hides the message panel, shows the content panel and
 * shows a long toast with the error text.
 */
package app.patient.ui;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Paciente.FichaPaciente;

public class FichaErrorListener implements Response.ErrorListener {
    public final FichaPaciente paciente;

    public FichaErrorListener(FichaPaciente paciente) {
        this.paciente = paciente;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            paciente.mensajePanel.setVisibility(View.GONE);
            paciente.contenidoPanel.setVisibility(View.VISIBLE);
            // When the error has no message, string concatenation gives "Internet Error null".
            Toast.makeText(paciente.getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.getMessage().toString();
        }
    }
}
