package app.britetix;

import android.view.View;

import com.evnoro.evnoro.BriteTix.unBriteTix;

/**
 * Every click is forwarded to the screen's back action; the clicked view is not used.
 */
public class CajaActionClickListener implements View.OnClickListener{

    public final unBriteTix screen;

    public CajaActionClickListener(unBriteTix activity) { this.screen = activity; }

    @Override
    public void onClick(View v){
        {
            screen.getOnBackPressedDispatcher().onBackPressed();
        }
    }

}
