package app.account.model;

import android.view.View;

import com.evnoro.evnoro.Config.MensajesSistema;

/**
 * Forwards every click to the screen's back action, whichever view was tapped.
 */
public class MensajesSistemaClickListener implements View.OnClickListener {
    public final MensajesSistema screen;
    public MensajesSistemaClickListener(MensajesSistema screen) {
        this.screen = screen;
    }
    @Override
    public void onClick(View view) {
        screen.getOnBackPressedDispatcher().onBackPressed();
    }
}
