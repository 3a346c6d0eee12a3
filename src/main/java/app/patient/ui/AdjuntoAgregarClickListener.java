package app.patient.ui;

import android.view.View;

import com.evnoro.evnoro.Paciente.archivoAdjuntoAgregar;

public class AdjuntoAgregarClickListener implements View.OnClickListener {
    public final archivoAdjuntoAgregar agregar;

    public AdjuntoAgregarClickListener(archivoAdjuntoAgregar agregar) {
        this.agregar = agregar;
    }

    @Override
    public void onClick(View view) {
        // Every click goes back, as the Back key does; the clicked view is ignored.
        agregar.getOnBackPressedDispatcher().onBackPressed();
    }
}
