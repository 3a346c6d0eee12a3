package app.patient.ui;

import android.view.View;
import android.widget.Toast;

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
            // On error, the message panel is hidden, the content panel is shown and the error is
            // told. An exception from these calls, such as a null panel, is caught.
            adjuntos.panelMensaje.setVisibility(View.GONE);
            adjuntos.panelContenido.setVisibility(View.VISIBLE);
            Toast.makeText(adjuntos.getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.getMessage().toString();
        }
    }
}
