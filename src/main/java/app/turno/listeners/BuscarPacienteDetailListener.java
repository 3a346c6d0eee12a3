package app.turno.listeners;

import android.view.View;

import com.evnoro.evnoro.Turno.buscarpaciente;

import g.c.b.q_2;

import org.json.JSONObject;

/**
 * Hands a non-null response to loadPatients. The message panel is hidden only if loadPatients
 * returns without throwing.
 */
public class BuscarPacienteDetailListener implements q_2.b
{

    public final buscarpaciente buscarPaciente;

    public BuscarPacienteDetailListener(buscarpaciente buscarPaciente)
    {
        this.buscarPaciente = buscarPaciente;
    }

    @Override
    public void a(Object response)
    {
        JSONObject jsonObject = (JSONObject) response;

        if (jsonObject!= null)
        {
            try
            {
                buscarpaciente.loadPatients(buscarPaciente, jsonObject);
                buscarPaciente.messagePanel.setVisibility(View.GONE);
            }
            catch (Exception e)
            {
                // Any exception is swallowed, and the message panel keeps its current visibility.
                e.getMessage().toString();
            }
        }
    }

}
