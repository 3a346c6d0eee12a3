package app.agenda;

import android.view.View;
import android.widget.Toast;

import com.evnoro.evnoro.Agenda.AgendaConfirmados;

public class ConfirmedAgendaErrorCallback implements com.android.volley.Response.ErrorListener {
	public final AgendaConfirmados screen;

	public ConfirmedAgendaErrorCallback(final AgendaConfirmados agendaConfirmados) {
		screen = agendaConfirmados;
	}

	/**
	 * Shows the error as a toast and the list again in place of the loading panel.
	 */
	@Override
	public void onErrorResponse(final com.android.volley.VolleyError error) {
		Toast.makeText(screen.getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
		screen.messagePanel.setVisibility(View.GONE);
		screen.contentPanel.setVisibility(View.VISIBLE);
	}
}
