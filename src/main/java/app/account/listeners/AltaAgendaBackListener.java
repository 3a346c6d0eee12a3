package app.account.listeners;

import android.view.View;

import com.evnoro.evnoro.Cuenta.AltaAgenda;

public class AltaAgendaBackListener implements View.OnClickListener {
    public final AltaAgenda agenda;

    public AltaAgendaBackListener(AltaAgenda agenda) {
        this.agenda = agenda;
    }

    @Override
    public void onClick(View view) {
        // Back navigation happens only when inicio is 0; in any other mode the click is
        // ignored.
        if (agenda.inicio == 0) {
            agenda.onBackPressed();
        }
    }
}
