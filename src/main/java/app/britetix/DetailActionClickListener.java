package app.britetix;

import android.view.View;

import com.evnoro.evnoro.BriteTix.BriteTixDetalle;

/**
 * Every click is forwarded to the screen's back action; the clicked view is not used.
 */
public class DetailActionClickListener implements View.OnClickListener {

    public final BriteTixDetalle screen;

    public DetailActionClickListener(BriteTixDetalle activity) {
        this.screen = activity;
    }

    @Override
    public void onClick(View v) {
        screen.getOnBackPressedDispatcher().onBackPressed();
    }
}
