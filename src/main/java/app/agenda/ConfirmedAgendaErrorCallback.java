package app.agenda;

import com.evnoro.evnoro.Agenda.AgendaConfirmados;

public class ConfirmedAgendaErrorCallback implements com.android.volley.Response.ErrorListener {

	public ConfirmedAgendaErrorCallback(final AgendaConfirmados agendaConfirmados) {
	}

	/**
	 * Errors are ignored, and the screen is left exactly as it was.
	 */
	@Override
	public void onErrorResponse(final com.android.volley.VolleyError error) {
	}
}
