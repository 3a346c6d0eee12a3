package app.agenda;

import com.evnoro.evnoro.Agenda.AgendaCancelados;

import g.c.b.Response;
import g.c.b.VolleyError;

/**
 * The activity argument is not kept. Network errors change no screen state.
 */
public class AgendaCanceladosErrorListener implements Response.ErrorListener
{
    public AgendaCanceladosErrorListener(AgendaCancelados cancelados)
    {
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        error.getMessage();
    }
}
