package app.agenda;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Agenda.AgendaLogHoy;

/**
 * Error listener for AgendaLogHoy requests. It reads the message and does nothing else.
 */
public class LogHoyErrorListener implements Response.ErrorListener {

    public LogHoyErrorListener(AgendaLogHoy hoy) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String message = error.getMessage();
    }
}
