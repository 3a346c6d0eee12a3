package app.agenda;

import android.view.View;

import com.evnoro.evnoro.Agenda.MotivoConfigurar;

/**
 * Forwards every click to the screen's back action; the clicked view itself is ignored.
 */
public class MotivoConfigurarClickListener implements View.OnClickListener {
    public final MotivoConfigurar screen;

    public MotivoConfigurarClickListener(MotivoConfigurar screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.getOnBackPressedDispatcher().onBackPressed();
    }
}
