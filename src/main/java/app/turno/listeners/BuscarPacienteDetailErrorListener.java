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
