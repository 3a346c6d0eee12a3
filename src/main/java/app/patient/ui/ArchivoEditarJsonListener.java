/*
 * Volley success callback for archivoEditar: it casts the response to a JSONObject and hands it
 * with the screen to the static archivoEditar.showMessage; a null response is ignored.
 */
package app.patient.ui;

import com.android.volley.Response;
import com.evnoro.evnoro.Paciente.archivoEditar;

import org.json.JSONObject;

public class ArchivoEditarJsonListener implements Response.Listener {
    public final archivoEditar editar;

    public ArchivoEditarJsonListener(archivoEditar editar) {
        this.editar = editar;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        if (jsonObject != null) {
            archivoEditar.showMessage(editar, jsonObject);
        }
    }
}
