package app.account.model;

import android.view.View;

import com.evnoro.evnoro.Config.ConfigurarHorario;

import g.c.b.q_2;
import g.c.b.u;

/**
 * On a failed request, swaps the message panel for the content panel without reporting the error.
 */
public class ConfigurarHorarioLoadErrorHandler implements q_2.a {
    public final ConfigurarHorario screen;
    public ConfigurarHorarioLoadErrorHandler(ConfigurarHorario screen) {
        this.screen = screen;
    }
    @Override
    public void a(u volleyError) {
        screen.messagePanel.setVisibility(View.GONE);
        screen.contentPanel.setVisibility(View.VISIBLE);
    }
}
