/*
 * Holds the FichaPaciente it reports to; because the listener is raw-typed, the reply comes in as
 * Object and is cast to JSONObject, which throws ClassCastException for any other type.
 */
package app.patient.ui;

import com.android.volley.Response;
import com.evnoro.evnoro.Paciente.FichaPaciente;

import org.json.JSONObject;

public class FichaDatosListener implements Response.Listener {
    public final FichaPaciente paciente;

    public FichaDatosListener(FichaPaciente paciente) {
        this.paciente = paciente;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        if (jsonObject != null) {
            // The datos response goes to FichaPaciente.onDatosResponse; a null response is
            // ignored.
            FichaPaciente.onDatosResponse(paciente, jsonObject);
        }
    }
}
