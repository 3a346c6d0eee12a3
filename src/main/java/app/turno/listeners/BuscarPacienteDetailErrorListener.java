package app.turno.listeners;

import android.view.View;

import com.evnoro.evnoro.Turno.buscarpaciente;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class  BuscarPacienteDetailErrorListener implements Response.ErrorListener
{

    public final buscarpaciente buscarPaciente;

    public BuscarPacienteDetailErrorListener(buscarpaciente buscarPaciente)
    {
        this.buscarPaciente = buscarPaciente;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {

        try
        {
            buscarPaciente.messagePanel.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {

        }
    }

}
