package app.help;

import android.view.View;

import com.evnoro.evnoro.Ayuda.PrimerospasosConfigHorario;

/**
 * Forwards every click to the screen's back action, whichever view was tapped.
 */
public class FirstStepsHelpClickListener implements View.OnClickListener {
    public final PrimerospasosConfigHorario screen;
    public FirstStepsHelpClickListener(PrimerospasosConfigHorario screen) {
        this.screen = screen;
    }
    @Override
    public void onClick(View view) {
        // The tapped view is not consulted, so any view may share this listener.
        screen.getOnBackPressedDispatcher().onBackPressed();
    }
}
