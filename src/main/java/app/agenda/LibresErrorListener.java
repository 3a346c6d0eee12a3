package app.agenda;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Agenda.AgendaLibres;

/**
 * Error listener for AgendaLibres requests. It reads the message and does nothing else.
 */
public class LibresErrorListener implements Response.ErrorListener {

    public LibresErrorListener(AgendaLibres libres) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String message = error.getMessage();
    }
}
