/*
 * Opens AgendaConfigurar from AgendaFragment. The fragment's selectedAgendaId is read at click
 * time and passed as the "AGENDA" extra, so the agenda selected when tapped is the one opened.
 */
package app.agenda;

import android.content.Intent;
import android.view.View;

import com.evnoro.evnoro.Agenda.AgendaConfigurar;

public class ConfigureClickListener implements View.OnClickListener
{
    public final AgendaFragment fragment;

    public ConfigureClickListener(AgendaFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        Intent i = new Intent(fragment.getActivity(), AgendaConfigurar.class);
        i.putExtra("AGENDA", fragment.selectedAgendaId);
        fragment.startActivity(i);
    }
}
