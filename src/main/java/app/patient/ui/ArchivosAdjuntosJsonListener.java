/*
 * Volley success callback for archivosAdjuntos: it casts the response to a JSONObject and passes
 * it with the screen to the static archivosAdjuntos.loadFeed; a null response does nothing.
 */
package app.patient.ui;

import com.android.volley.Response;
import com.evnoro.evnoro.Paciente.archivosAdjuntos;

import org.json.JSONObject;

public class ArchivosAdjuntosJsonListener implements Response.Listener {
    public final archivosAdjuntos adjuntos;

    public ArchivosAdjuntosJsonListener(archivosAdjuntos adjuntos) {
        this.adjuntos = adjuntos;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        if (jsonObject != null) {
            archivosAdjuntos.loadFeed(adjuntos, jsonObject);
        }
    }
}
