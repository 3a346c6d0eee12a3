package app.account.model;

import com.evnoro.evnoro.Config.ConfigurarHorarioPersonalizado;

import org.json.JSONObject;

import g.c.b.q_2;

/**
 * Refreshes schedules via parseHorarios after an update; a null response leaves the screen as it
 * was.
 */
public class ConfigurarHorarioPersonalizadoUpdateCallback implements q_2.b {
    public final ConfigurarHorarioPersonalizado screen;
    public ConfigurarHorarioPersonalizadoUpdateCallback(ConfigurarHorarioPersonalizado screen) {
        this.screen = screen;
    }
    @Override
    public void a(Object resp) {
        JSONObject response = (JSONObject) resp;

        if (response != null) {
            String tag = screen.logTag;
            ConfigurarHorarioPersonalizado.parseHorarios(screen, response);
        }
    }
}
