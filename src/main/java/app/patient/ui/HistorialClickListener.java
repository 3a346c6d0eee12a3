package app.patient.ui;

import android.view.View;

import com.evnoro.evnoro.Paciente.PacienteHistorialTurnos;

public class HistorialClickListener implements View.OnClickListener {
    public final PacienteHistorialTurnos turnos;

    public HistorialClickListener(PacienteHistorialTurnos turnos) {
        this.turnos = turnos;
    }

    @Override
    public void onClick(View view) {
        // All clicks are delegated to the turnos actionHandler; the clicked view is ignored.
        turnos.actionHandler.perform();
    }
}
