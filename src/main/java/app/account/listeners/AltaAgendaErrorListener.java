package app.account.listeners;

import android.view.View;
import android.widget.Toast;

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
        Toast.makeText(agenda.getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
        // A failed request is shown, then the message panel gives way to the content panel again,
        // leaving the form as it was.
        agenda.panelmensaje.setVisibility(View.GONE);
        agenda.panelcontenido.setVisibility(View.VISIBLE);
    }
}
