package app.account.model;

import android.view.View;

import com.evnoro.evnoro.Config.ConfigurarHorario;

import g.c.b.q_2;
import g.c.b.u;

/**
 * On a failed request, reveals the form in place of the message panel, showing no error.
 */
public class ConfigurarHorarioLoadErrorCallback implements q_2.a {
    public final ConfigurarHorario screen;
    public ConfigurarHorarioLoadErrorCallback(ConfigurarHorario screen) {
        this.screen = screen;
    }
    @Override
    public void a(u volleyError) {
        screen.messagePanel.setVisibility(View.GONE);
        screen.contentPanel.setVisibility(View.VISIBLE);
    }
}
