package app.account.model;

import android.view.View;

import com.evnoro.evnoro.Config.ConfigurarHorario;

/**
 * Click listener for the schedule screen that always hands the tap to its back action.
 */
public class ConfigurarHorarioClickListener implements View.OnClickListener {
    public final ConfigurarHorario screen;
    public ConfigurarHorarioClickListener(ConfigurarHorario screen) {
        this.screen = screen;
    }
    @Override
    public void onClick(View view) {
        screen.getOnBackPressedDispatcher().onBackPressed();
    }
}
