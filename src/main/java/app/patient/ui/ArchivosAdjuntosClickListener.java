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
        // Every click goes back, as the Back key does; the clicked view is ignored.
        adjuntos.getOnBackPressedDispatcher().onBackPressed();
    }
}
