package app.patient.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Paciente.archivoEditar;

public class ArchivoEditarBorrarErrorListener implements Response.ErrorListener {
    public final archivoEditar editar;

    public ArchivoEditarBorrarErrorListener(archivoEditar editar) {
        this.editar = editar;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // On error, the message panel is hidden and the content panel is shown. An exception
            // from either call, such as a null panel, is caught.
            editar.panelMensaje.setVisibility(View.GONE);
            editar.panelContenido.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.getMessage().toString();
        }
    }
}
