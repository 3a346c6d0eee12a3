package app.agenda;

import android.view.View;

import com.evnoro.evnoro.Agenda.OcultarTurnos;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error callback for OcultarTurnos. Unlike OcultarTurnosErrorListener, it shows no toast; it only
 * shows the list again in place of the progress bar.
 */
public class OcultarTurnosFailListener implements Response.ErrorListener
{
    public final OcultarTurnos turnos;

    public OcultarTurnosFailListener(OcultarTurnos turnos)
    {
        this.turnos = turnos;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        String logTag = turnos.logTag;
        error.getMessage();
        turnos.turnosList.setVisibility(View.VISIBLE);
        turnos.progressBar.setVisibility(View.GONE);
    }
}
