package app.patient.ui;

import android.view.View;

import com.evnoro.evnoro.Paciente.FichaPaciente;

public class FichaClickListener implements View.OnClickListener {
    public final FichaPaciente paciente;

    public FichaClickListener(FichaPaciente paciente) {
        this.paciente = paciente;
    }

    @Override
    public void onClick(View view) {
        // Every click goes back, as the Back key does; the clicked view is ignored.
        paciente.getOnBackPressedDispatcher().onBackPressed();
    }
}
