/*
 * Opens AgendaConfigurar for the fragment's agenda: on click it builds an intent carrying
 * selectedAgendaId under "AGENDA", read at click time, and starts it.
 */
package app.agenda;

import android.content.Intent;
import android.view.View;

import com.evnoro.evnoro.Agenda.AgendaConfigurar;

public class NoScheduleClickListener implements View.OnClickListener {
	public final AgendaFragment fragment;

	public NoScheduleClickListener(final AgendaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		final Intent i = new Intent(fragment.getActivity(), AgendaConfigurar.class);
		
		i.putExtra("AGENDA", fragment.selectedAgendaId);
		fragment.startActivity(i);
	}
}
