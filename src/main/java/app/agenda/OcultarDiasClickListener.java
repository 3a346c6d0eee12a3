package app.agenda;

import android.view.View;

import com.evnoro.evnoro.Agenda.OcultarDiasdelMes;

public class OcultarDiasClickListener implements View.OnClickListener {
    public final OcultarDiasdelMes screen;

    public OcultarDiasClickListener(OcultarDiasdelMes screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // Every click is forwarded to the screen's back action; the clicked view is ignored.
        screen.getOnBackPressedDispatcher().onBackPressed();
    }
}
