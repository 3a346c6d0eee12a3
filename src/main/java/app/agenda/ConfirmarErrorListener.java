package app.agenda;

import com.android.volley.Response;
import com.android.volley.VolleyError;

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
