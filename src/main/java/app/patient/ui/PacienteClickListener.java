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
        // All clicks are delegated to the paciente's actionHandler; the clicked view is ignored.
        paciente.actionHandler.perform();
    }
}
