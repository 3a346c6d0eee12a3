package app.agenda;

import android.view.View;

import com.evnoro.evnoro.Agenda.OcultarTurnos;

public class OcultarTurnosClickListener implements View.OnClickListener{

    public final OcultarTurnos screen;

    public OcultarTurnosClickListener(OcultarTurnos screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // Every click is forwarded to the screen's back action; the clicked view is ignored.
        screen.getOnBackPressedDispatcher().onBackPressed();
    }
}
