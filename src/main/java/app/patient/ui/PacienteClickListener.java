package app.patient.ui;

import android.view.View;

import com.evnoro.evnoro.Paciente.unPaciente;

public class PacienteClickListener implements View.OnClickListener {
    public final unPaciente paciente;

    public PacienteClickListener(unPaciente paciente) {
        this.paciente = paciente;
    }

    @Override
    public void onClick(View view) {
        // Every click goes back, as the Back key does; the clicked view is ignored.
        paciente.getOnBackPressedDispatcher().onBackPressed();
    }
}
