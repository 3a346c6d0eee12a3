package app.turno.listeners;

import com.evnoro.evnoro.Turno.buscarpaciente;

import g.c.b.q_2;

import org.json.JSONObject;

/**
 * Hands a non-null JSON response to buscarpaciente.checkMessage. A null response is ignored.
 */
public class BuscarPacienteResponseListener implements q_2.b
{

    public final buscarpaciente buscarPaciente;

    public BuscarPacienteResponseListener(buscarpaciente buscarPaciente)
    {
        this.buscarPaciente = buscarPaciente;
    }

    @Override
    public void a(Object response)
    {
        JSONObject jsonObject = (JSONObject) response;
        if (jsonObject!= null)
        {
            buscarpaciente.checkMessage(buscarPaciente, jsonObject);
        }
    }

}
