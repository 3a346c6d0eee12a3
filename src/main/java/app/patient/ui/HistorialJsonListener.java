/*
 * Volley success callback for PacienteHistorialTurnos: it casts the response to a JSONObject and
 * passes it with the screen to the static parseTurnosResponse; a null response is ignored.
 */
package app.patient.ui;

import com.android.volley.Response;
import com.evnoro.evnoro.Paciente.PacienteHistorialTurnos;

import org.json.JSONObject;

public class HistorialJsonListener implements Response.Listener {
    public final PacienteHistorialTurnos turnos;

    public HistorialJsonListener(PacienteHistorialTurnos turnos) {
        this.turnos = turnos;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        if (jsonObject != null) {
            PacienteHistorialTurnos.parseTurnosResponse(turnos, jsonObject);
        }
    }
}
