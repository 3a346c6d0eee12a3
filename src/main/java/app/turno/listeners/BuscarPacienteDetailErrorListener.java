package app.turno.listeners;

import android.view.View;

import com.evnoro.evnoro.Turno.buscarpaciente;

import g.c.b.q_2;
import g.c.b.u;

public class  BuscarPacienteDetailErrorListener implements q_2.a
{

    public final buscarpaciente buscarPaciente;

    public BuscarPacienteDetailErrorListener(buscarpaciente buscarPaciente)
    {
        this.buscarPaciente = buscarPaciente;
    }

    @Override
    public void a(u error)
    {

        // Each step has its own try, so a failure showing the panel still lets the header reset to
        // "-".
        try
        {
            buscarPaciente.messagePanel.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {

        }

        try
        {
            buscarPaciente.header.setText("-");
        }
        catch (Exception e)
        {

        }
    }

}
