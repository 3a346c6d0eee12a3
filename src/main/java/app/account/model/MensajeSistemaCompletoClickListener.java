package app.account.model;

import android.view.View;

import com.evnoro.evnoro.Config.MensajeSistemaCompleto;

/**
 * Every click goes to the screen's back action; the clicked view plays no part.
 */
public class MensajeSistemaCompletoClickListener implements View.OnClickListener {
    public final MensajeSistemaCompleto screen;
    public MensajeSistemaCompletoClickListener(MensajeSistemaCompleto screen) {
        this.screen = screen;
    }
    @Override
    public void onClick(View view) {
        screen.getOnBackPressedDispatcher().onBackPressed();
    }
}
