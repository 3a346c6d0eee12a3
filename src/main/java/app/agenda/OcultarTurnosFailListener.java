package app.agenda;

import com.evnoro.evnoro.Agenda.OcultarTurnos;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error callback for OcultarTurnos. Unlike OcultarTurnosErrorListener, it shows no toast and
 * changes no state.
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
    }
}
