package app.agenda;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Agenda.AgendaLogHoy;

/**
 * Error listener for AgendaLogHoy requests. It shows the message as a toast, and the list again in
 * place of the loading panel.
 */
public class LogHoyErrorListener implements Response.ErrorListener {

    public final AgendaLogHoy hoy;

    public LogHoyErrorListener(AgendaLogHoy hoy) {
        this.hoy = hoy;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String message = error.getMessage();
        Toast.makeText(hoy.getApplicationContext(), "Internet Error " + message, Toast.LENGTH_LONG).show();
        hoy.messagePanel.setVisibility(View.GONE);
        hoy.contentPanel.setVisibility(View.VISIBLE);
    }
}
