package app.agenda;

import g.c.b.Response;
import g.c.b.VolleyError;

/**
 * The fragment argument is not kept. Errors change no state.
 */
public class ConfirmarErrorListener implements Response.ErrorListener
{
    public ConfirmarErrorListener(ConfirmarFragment fragment)
    {
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        error.getMessage();
    }
}
