/*
 * Sends the tap through the activity's OnBackPressedDispatcher. An enabled registered back
 * callback handles it; if there is none, the default back behavior runs.
 */
package app.account.model;

import android.view.View;

import com.evnoro.evnoro.Config.Soporte;

/**
 * Hands every click to the screen's back action.
 */
public class SoporteClickListener implements View.OnClickListener {
    public final Soporte screen;
    public SoporteClickListener(Soporte screen) {
        this.screen = screen;
    }
    @Override
    public void onClick(View view) {
        screen.getOnBackPressedDispatcher().onBackPressed();
    }
}
