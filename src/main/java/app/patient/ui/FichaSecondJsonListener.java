package app.patient.ui;

import com.android.volley.Response;
import com.evnoro.evnoro.Paciente.FichaPaciente;

import org.json.JSONObject;

public class FichaSecondJsonListener implements Response.Listener {
    public final FichaPaciente paciente;

    public FichaSecondJsonListener(FichaPaciente paciente) {
        this.paciente = paciente;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        if (jsonObject != null) {
            // The second JSON response goes to FichaPaciente.onDatosResponse; a null response is
            // ignored.
            FichaPaciente.onDatosResponse(paciente, jsonObject);
        }
    }
}
