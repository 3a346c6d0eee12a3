/*
 * Forwards each non-null JSON reply from a Volley request to AltaAgenda.handleAddResponse,
 * together with the screen this listener was built for; a null reply is ignored.
 */
package app.account.listeners;

import com.evnoro.evnoro.Cuenta.AltaAgenda;

import org.json.JSONObject;

import com.android.volley.Response;

public class AltaAgendaResponseListener implements Response.Listener<JSONObject> {

    public final AltaAgenda agenda;

    public AltaAgendaResponseListener(AltaAgenda agenda) {
        this.agenda = agenda;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            AltaAgenda.handleAddResponse(agenda, response);
        }
    }
}
