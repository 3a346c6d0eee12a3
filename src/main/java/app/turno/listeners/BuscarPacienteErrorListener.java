package app.turno.listeners;

import android.view.View;

import com.evnoro.evnoro.Turno.buscarpaciente;

import g.c.b.q_2;
import g.c.b.u;

/**
 * On error, shows stateButton and optionsView again. The error itself is ignored.
 */
public class BuscarPacienteErrorListener implements q_2.a
{

    public final buscarpaciente buscarPaciente;

    public BuscarPacienteErrorListener(buscarpaciente buscarPaciente)
    {
        this.buscarPaciente = buscarPaciente;
    }

    @Override
    public void a(u error)
    {
        buscarPaciente.stateButton.setVisibility(View.VISIBLE);
        buscarPaciente.optionsView.setVisibility(View.VISIBLE);
    }

}
