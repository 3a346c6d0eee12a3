package app.account.model;

import com.evnoro.evnoro.Config.ConfigurarHorarioPersonalizado;

import org.json.JSONObject;

import g.c.b.q_2;

/**
 * Parses the saved schedules from a non-null response with parseHorarios; null responses leave the
 * screen unchanged.
 */
public class ConfigurarHorarioPersonalizadoSaveCallback implements q_2.b {
    public final ConfigurarHorarioPersonalizado screen;
    public ConfigurarHorarioPersonalizadoSaveCallback(ConfigurarHorarioPersonalizado screen) {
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
