package app.agenda;

import com.evnoro.evnoro.Agenda.AgendaCancelados;

import com.android.volley.Response;
import com.android.volley.VolleyError;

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
