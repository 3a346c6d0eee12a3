/*
 * Volley success listener that hands a non-null response and the AgendaLibres screen to
 * AgendaLibres.parseFeed; a null response is ignored.
 */
package app.agenda;

import com.evnoro.evnoro.Agenda.AgendaLibres;

import org.json.JSONObject;

// Carga la lista de turnos libres
public class FreeSlotsLoadCallback implements com.android.volley.Response.Listener<JSONObject> {
	public final AgendaLibres screen;

	public FreeSlotsLoadCallback(final AgendaLibres agendaLibres) {
		screen = agendaLibres;
	}

	@Override
	public void onResponse(final JSONObject response) {
		final JSONObject json = response;

		if (json != null)
			AgendaLibres.parseFeed(screen, json);
	}
}
