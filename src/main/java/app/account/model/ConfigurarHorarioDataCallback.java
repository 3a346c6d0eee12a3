package app.account.model;

import com.evnoro.evnoro.Config.ConfigurarHorario;

import org.json.JSONObject;

import g.c.b.q_2;

/**
 * Passes a non-null response to ConfigurarHorario.handleSaveResponse; a null response changes
 * nothing on screen.
 */
public class ConfigurarHorarioDataCallback implements q_2.b {
    public final ConfigurarHorario screen;
    public ConfigurarHorarioDataCallback(ConfigurarHorario screen) {
        this.screen = screen;
    }
    @Override
    public void a(Object resp) {
        JSONObject response = (JSONObject) resp;
        if (response != null) {
            ConfigurarHorario.handleSaveResponse(screen, response);
        }
    }
}
