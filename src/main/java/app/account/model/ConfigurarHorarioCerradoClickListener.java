package app.account.model;

import android.view.View;

import com.evnoro.evnoro.Config.ConfigurarHorarioCerrado;

/**
 * Click listener that always forwards the tap to the screen's back action, ignoring the view.
 */
public class ConfigurarHorarioCerradoClickListener implements View.OnClickListener {
    public final ConfigurarHorarioCerrado screen;
    public ConfigurarHorarioCerradoClickListener(ConfigurarHorarioCerrado screen) {
        this.screen = screen;
    }
    @Override
    public void onClick(View view) {
        screen.getOnBackPressedDispatcher().onBackPressed();
    }
}
