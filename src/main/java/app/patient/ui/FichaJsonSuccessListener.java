/*
 * Volley success callback for FichaPaciente: it casts the response to a JSONObject and passes it
 * with the screen to the static FichaPaciente.onBorrarResponse; a null response is ignored.
 */
package app.patient.ui;

import com.android.volley.Response;
import com.evnoro.evnoro.Paciente.FichaPaciente;

import org.json.JSONObject;

public class FichaJsonSuccessListener implements Response.Listener {
    public final FichaPaciente paciente;

    public FichaJsonSuccessListener(FichaPaciente paciente) {
        this.paciente = paciente;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        if (jsonObject != null) {
            FichaPaciente.onBorrarResponse(paciente, jsonObject);
        }
    }
}
