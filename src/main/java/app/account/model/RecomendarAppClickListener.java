package app.account.model;

import android.view.View;

import com.evnoro.evnoro.Config.Recomendalaapp;

/**
 * Every click goes to the screen's back action, regardless of the view.
 */
public class RecomendarAppClickListener implements View.OnClickListener {
    public final Recomendalaapp screen;
    public RecomendarAppClickListener(Recomendalaapp screen) {
        this.screen = screen;
    }
    @Override
    public void onClick(View view) {
        screen.getOnBackPressedDispatcher().onBackPressed();
    }
}
