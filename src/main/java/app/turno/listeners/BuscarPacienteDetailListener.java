package app.turno.listeners;

import android.view.View;

import com.evnoro.evnoro.Turno.buscarpaciente;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Hands a non-null response to loadPatients. The message panel is hidden only if loadPatients
 * returns without throwing.
 */
public class BuscarPacienteDetailListener implements Response.Listener<JSONObject>
{

    public final buscarpaciente buscarPaciente;

    public BuscarPacienteDetailListener(buscarpaciente buscarPaciente)
    {
        this.buscarPaciente = buscarPaciente;
    }

    @Override
    public void onResponse(JSONObject response)
    {

        if (response != null)
        {
            try
            {
                buscarpaciente.loadPatients(buscarPaciente, response);
                buscarPaciente.messagePanel.setVisibility(View.GONE);
            }
            catch (Exception e)
            {
                // Any exception is swallowed, and the message panel keeps its current visibility.
                e.getMessage();
            }
        }
    }

}
