package app.patient.ui;

import android.view.View;

import com.evnoro.evnoro.Paciente.archivosAdjuntos;

public class ArchivosAdjuntosClickListener implements View.OnClickListener {
    public final archivosAdjuntos adjuntos;

    public ArchivosAdjuntosClickListener(archivosAdjuntos adjuntos) {
        this.adjuntos = adjuntos;
    }

    @Override
    public void onClick(View view) {
        // All clicks are delegated to the adjuntos actionHandler; the clicked view is ignored.
        adjuntos.actionHandler.perform();
    }
}
