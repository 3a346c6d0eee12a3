package app.agenda;

import android.view.View;
import android.widget.Toast;

import com.evnoro.evnoro.Agenda.OcultarTurnos;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * On a network error a long toast shows "Internet Error" plus the Volley message, and the list
 * replaces the progress bar again.
 */
public class OcultarTurnosErrorListener implements Response.ErrorListener
{
    public final OcultarTurnos turnos;

    public OcultarTurnosErrorListener(OcultarTurnos turnos)
    {
        this.turnos = turnos;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        Toast.makeText(turnos.getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
        String logTag = turnos.logTag;
        error.getMessage();
        turnos.turnosList.setVisibility(View.VISIBLE);
        turnos.progressBar.setVisibility(View.GONE);
    }
}
