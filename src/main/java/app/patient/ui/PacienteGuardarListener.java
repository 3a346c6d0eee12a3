/*
 * Raw-typed Volley listener bound to one unPaciente screen; the cast to JSONObject runs first, so
 * a null reply passes the cast and is then skipped, while a reply of another type throws
 * ClassCastException.
 */
package app.patient.ui;

import com.android.volley.Response;
import com.evnoro.evnoro.Paciente.unPaciente;

import org.json.JSONObject;

public class PacienteGuardarListener implements Response.Listener {
    public final unPaciente paciente;

    public PacienteGuardarListener(unPaciente paciente) {
        this.paciente = paciente;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        if (jsonObject != null) {
            // The save response goes to unPaciente.handleSaveResponse. A null response skips this
            // call entirely.
            unPaciente.handleSaveResponse(paciente, jsonObject);
        }
    }
}
