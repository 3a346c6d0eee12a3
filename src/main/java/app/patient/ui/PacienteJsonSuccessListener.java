/*
 * Volley success callback for unPaciente: it casts the response to a JSONObject and passes it with
 * the screen to the static unPaciente.showPacienteData; a null response does nothing.
 */
package app.patient.ui;

import com.android.volley.Response;
import com.evnoro.evnoro.Paciente.unPaciente;

import org.json.JSONObject;

public class PacienteJsonSuccessListener implements Response.Listener {
    public final unPaciente paciente;

    public PacienteJsonSuccessListener(unPaciente paciente) {
        this.paciente = paciente;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        if (jsonObject != null) {
            unPaciente.showPacienteData(paciente, jsonObject);
        }
    }
}
