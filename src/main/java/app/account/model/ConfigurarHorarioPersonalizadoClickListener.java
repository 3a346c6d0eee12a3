package app.account.model;

import android.view.View;

import com.evnoro.evnoro.Config.ConfigurarHorarioPersonalizado;

/**
 * Any click is forwarded to the screen's back action, whichever view was tapped.
 */
public class ConfigurarHorarioPersonalizadoClickListener implements View.OnClickListener {
    public final ConfigurarHorarioPersonalizado screen;
    public ConfigurarHorarioPersonalizadoClickListener(ConfigurarHorarioPersonalizado screen) {
        this.screen = screen;
    }
    @Override
    public void onClick(View view) {
        screen.getOnBackPressedDispatcher().onBackPressed();
    }
}
