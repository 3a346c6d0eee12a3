package app.help;

import android.view.View;

import com.evnoro.evnoro.Ayuda.Tutoriales;

/**
 * Any click, from any view, is passed straight to the screen's back action.
 */
public class TutorialesHelpClickListener implements View.OnClickListener {
    public final Tutoriales screen;
    public TutorialesHelpClickListener(Tutoriales screen) {
        this.screen = screen;
    }
    @Override
    public void onClick(View view) {
        screen.getOnBackPressedDispatcher().onBackPressed();
    }
}
