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
        // Every click goes back, as the Back key does; the clicked view is ignored.
        turnos.getOnBackPressedDispatcher().onBackPressed();
    }
}
