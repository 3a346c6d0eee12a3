package app.patient.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Paciente.archivosAdjuntos;

public class ArchivosAdjuntosErrorListener implements Response.ErrorListener {
    public final archivosAdjuntos adjuntos;

    public ArchivosAdjuntosErrorListener(archivosAdjuntos adjuntos) {
        this.adjuntos = adjuntos;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // On error, the message panel is hidden and the content panel is shown. An exception
            // from either call, such as a null panel, is caught.
            adjuntos.panelMensaje.setVisibility(View.GONE);
            adjuntos.panelContenido.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.getMessage().toString();
        }
    }
}
