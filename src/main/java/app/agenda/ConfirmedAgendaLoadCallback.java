package app.agenda;

import com.evnoro.evnoro.Agenda.AgendaConfirmados;

import org.json.JSONObject;

// Carga la lista de turnos confirmados
public class ConfirmedAgendaLoadCallback implements g.c.b.q_2.b {
	public final AgendaConfirmados screen;

	public ConfirmedAgendaLoadCallback(final AgendaConfirmados agendaConfirmados) {
		screen = agendaConfirmados;
	}

	@Override
	public void a(final Object response) {
		final JSONObject json = (JSONObject) response;

		// A null response leaves the list unchanged. Otherwise the JSON goes to
		// AgendaConfirmados.parseFeed.
		if (json != null)
			AgendaConfirmados.parseFeed(screen, json);
	}
}
