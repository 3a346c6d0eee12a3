package app.patient.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Paciente.archivoEditar;

public class ArchivoEditarFailListener implements Response.ErrorListener {
    public final archivoEditar editar;

    public ArchivoEditarFailListener(archivoEditar editar) {
        this.editar = editar;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // On failure, the message panel is hidden before the content panel is shown.
            // Exceptions from either call are caught.
            editar.panelMensaje.setVisibility(View.GONE);
            editar.panelContenido.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.getMessage().toString();
        }
    }
}
