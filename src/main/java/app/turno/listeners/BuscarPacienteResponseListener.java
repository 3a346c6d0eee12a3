package app.turno.listeners;

import com.evnoro.evnoro.Turno.buscarpaciente;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Hands a non-null JSON response to buscarpaciente.checkMessage. A null response is ignored.
 */
public class BuscarPacienteResponseListener implements Response.Listener<JSONObject>
{

    public final buscarpaciente buscarPaciente;

    public BuscarPacienteResponseListener(buscarpaciente buscarPaciente)
    {
        this.buscarPaciente = buscarPaciente;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        if (response != null)
        {
            buscarpaciente.checkMessage(buscarPaciente, response);
        }
    }

}
