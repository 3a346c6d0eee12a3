/*
 * On a non-null reply to a save, the static parseHorarios refreshes the screen's hours from that
 * reply. It is the same parser the load callback uses. A null reply does nothing.
 */
package app.account.model;

import com.evnoro.evnoro.Config.ConfigurarHorarioPersonalizado;

import org.json.JSONObject;


public class ConfigurarHorarioPersonalizadoSaveCallback implements com.android.volley.Response.Listener<JSONObject> {
    public final ConfigurarHorarioPersonalizado screen;
    public ConfigurarHorarioPersonalizadoSaveCallback(ConfigurarHorarioPersonalizado screen) {
        this.screen = screen;
    }
    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            String tag = screen.logTag;
            ConfigurarHorarioPersonalizado.parseHorarios(screen, response);
        }
    }
}
