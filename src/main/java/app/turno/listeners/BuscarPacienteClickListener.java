package app.turno.listeners;

import android.view.View;

import com.evnoro.evnoro.Turno.buscarpaciente;

/**
 * Any click goes back, as the Back button does. The clicked view is ignored.
 */
public class BuscarPacienteClickListener implements View.OnClickListener {

    public final buscarpaciente buscarPaciente;

    public BuscarPacienteClickListener(buscarpaciente buscarPaciente)
    {
        this.buscarPaciente = buscarPaciente;
    }

    @Override
    public void onClick(View v) {

        buscarPaciente.getOnBackPressedDispatcher().onBackPressed();

    }

}
