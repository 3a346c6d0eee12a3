package app.agenda;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Agenda.AgendaLibres;

/**
 * Error listener for AgendaLibres requests. It shows the message as a toast, and the list again in
 * place of the loading panel.
 */
public class LibresErrorListener implements Response.ErrorListener {

    public final AgendaLibres libres;

    public LibresErrorListener(AgendaLibres libres) {
        this.libres = libres;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String message = error.getMessage();
        Toast.makeText(libres.getApplicationContext(), "Internet Error " + message, Toast.LENGTH_LONG).show();
        libres.messagePanel.setVisibility(View.GONE);
        libres.contentPanel.setVisibility(View.VISIBLE);
    }
}
