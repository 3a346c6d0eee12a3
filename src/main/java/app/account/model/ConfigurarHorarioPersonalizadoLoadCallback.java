package app.account.model;

import com.evnoro.evnoro.Config.ConfigurarHorarioPersonalizado;

import org.json.JSONObject;

import g.c.b.q_2;

/**
 * Loads schedules by passing a non-null response to parseHorarios; a null response does nothing.
 */
public class ConfigurarHorarioPersonalizadoLoadCallback implements q_2.b {
    public final ConfigurarHorarioPersonalizado screen;
    public ConfigurarHorarioPersonalizadoLoadCallback(ConfigurarHorarioPersonalizado screen) {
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
