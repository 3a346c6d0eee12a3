/*
 * Volley success listener that hands a non-null response, together with the AgendaConfirmados
 * screen, to AgendaConfirmados.parseFeed; a null response leaves the screen unchanged.
 */
package app.agenda;

import com.evnoro.evnoro.Agenda.AgendaConfirmados;

import org.json.JSONObject;

// Carga la lista de turnos confirmados
public class ConfirmedAgendaLoadCallback implements com.android.volley.Response.Listener<JSONObject> {
	public final AgendaConfirmados screen;

	public ConfirmedAgendaLoadCallback(final AgendaConfirmados agendaConfirmados) {
		screen = agendaConfirmados;
	}

	@Override
	public void onResponse(final JSONObject response) {
		final JSONObject json = response;

		if (json != null)
			AgendaConfirmados.parseFeed(screen, json);
	}
}
