package app.agenda;

import com.evnoro.evnoro.Agenda.AgendaConfirmados;

public class ConfirmedAgendaErrorCallback implements g.c.b.q_2.a {

	public ConfirmedAgendaErrorCallback(final AgendaConfirmados agendaConfirmados) {
	}

	/**
	 * Errors are ignored, and the screen is left exactly as it was.
	 */
	@Override
	public void a(final g.c.b.u error) {
	}
}
