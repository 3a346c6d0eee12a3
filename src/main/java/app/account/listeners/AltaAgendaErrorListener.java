package app.account.listeners;

import android.view.View;

import com.evnoro.evnoro.Cuenta.AltaAgenda;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AltaAgendaErrorListener implements Response.ErrorListener {
    public final AltaAgenda agenda;

    public AltaAgendaErrorListener(AltaAgenda agenda) {
        this.agenda = agenda;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.getMessage();
        // A failed request hides the message panel and shows the content panel again, leaving the
        // form as it was.
        agenda.panelmensaje.setVisibility(View.GONE);
        agenda.panelcontenido.setVisibility(View.VISIBLE);
    }
}
