/*
 * Close button for AgendaConfirmados: it sets RESULT_OK first, then passes the press to the back
 * dispatcher, so the screen closes with that result already set.
 */
package app.agenda;

import android.app.Activity;
import android.view.View;

import com.evnoro.evnoro.Agenda.AgendaConfirmados;

// Escuchador del botón de cierre de la ventana
public class ConfirmedAgendaCloseListener implements View.OnClickListener {
	public final AgendaConfirmados screen;

	public ConfirmedAgendaCloseListener(final AgendaConfirmados agendaConfirmados) {
		screen = agendaConfirmados;
	}

	@Override
	public void onClick(final View v) {
		screen.setResult(Activity.RESULT_OK);
		screen.getOnBackPressedDispatcher().onBackPressed();
	}
}
