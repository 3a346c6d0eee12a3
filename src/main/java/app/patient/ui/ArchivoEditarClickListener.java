package app.patient.ui;

import android.view.View;

import com.evnoro.evnoro.Paciente.archivoEditar;

public class ArchivoEditarClickListener implements View.OnClickListener {
    public final archivoEditar editar;

    public ArchivoEditarClickListener(archivoEditar editar) {
        this.editar = editar;
    }

    @Override
    public void onClick(View view) {
        // Every click goes back, as the Back key does; the clicked view is ignored.
        editar.getOnBackPressedDispatcher().onBackPressed();
    }
}
