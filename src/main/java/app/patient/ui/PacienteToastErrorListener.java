/*
 * Volley error callback for unPaciente that shows the error as a long toast, leaving the panels
 * unchanged.
 */
package app.patient.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Paciente.unPaciente;

public class PacienteToastErrorListener implements Response.ErrorListener {
    public final unPaciente paciente;

    public PacienteToastErrorListener(unPaciente paciente) {
        this.paciente = paciente;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.getMessage();
        // The toast text is error.toString(), which is the class name followed by the message when
        // the error has one.
        Toast.makeText(paciente.getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
    }
}
