/*
 * Uses the raw Response.Listener type, so the reply arrives as Object and is cast to JSONObject;
 * the request that feeds it must deliver a JSONObject, or the cast throws ClassCastException.
 */
package app.patient.ui;

import com.android.volley.Response;
import com.evnoro.evnoro.Paciente.archivoEditar;

import org.json.JSONObject;

public class ArchivoEditarBorrarListener implements Response.Listener {
    public final archivoEditar editar;

    public ArchivoEditarBorrarListener(archivoEditar editar) {
        this.editar = editar;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        if (jsonObject != null) {
            // Passes a non-null JSON response to archivoEditar.handleBorrarResponse; a null response
            // is ignored.
            archivoEditar.handleBorrarResponse(editar, jsonObject);
        }
    }
}
