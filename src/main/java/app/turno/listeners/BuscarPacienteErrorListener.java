package app.turno.listeners;

import android.view.View;

import com.evnoro.evnoro.Turno.buscarpaciente;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * On error, shows stateButton and optionsView again. The error itself is ignored.
 */
public class BuscarPacienteErrorListener implements Response.ErrorListener
{

    public final buscarpaciente buscarPaciente;

    public BuscarPacienteErrorListener(buscarpaciente buscarPaciente)
    {
        this.buscarPaciente = buscarPaciente;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        buscarPaciente.stateButton.setVisibility(View.VISIBLE);
        buscarPaciente.optionsView.setVisibility(View.VISIBLE);
    }

}
