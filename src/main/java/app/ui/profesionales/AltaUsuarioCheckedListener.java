package app.ui.profesionales;

import android.widget.CompoundButton;

import com.evnoro.evnoro.Profesionales.AltaUsuario;

/**
 * Keeps selectedAgendaIds as the checked button ids, each one prefixed by "-".
 */
public class AltaUsuarioCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    public final AltaUsuario altaUsuario;

    public AltaUsuarioCheckedListener(AltaUsuario altaUsuario)
    {
        this.altaUsuario = altaUsuario;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked)
        {
            // Checking appends "-" plus the id. For example, checking ids 7 and 12 from "" gives
            // "-7-12".
            altaUsuario.selectedAgendaIds = altaUsuario.selectedAgendaIds+"-"+ buttonView.getId();
            buttonView.getId();
        }
        else
        {
            // Rebuild the id list without the unchecked button's id
            String agendas[] = altaUsuario.selectedAgendaIds.split("-");
            altaUsuario.selectedAgendaIds = "";

            for(int i = 0;i < agendas.length; i++)
            {
                if(!agendas[i].toString().equals(String.valueOf(buttonView.getId())) )
                {
                    // The leading "-" makes split return an empty first entry, and this check
                    // drops it. So "-7-12" minus 7 becomes "-12". Every copy of the id is removed.
                    if(agendas[i].length() > 0)
                    {
                        altaUsuario.selectedAgendaIds = altaUsuario.selectedAgendaIds+"-"+ agendas[i];
                    }
                }

            }

        }

    }

}
