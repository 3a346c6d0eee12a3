/*
 * Each non-null reply for the custom-hours screen goes, with the screen, to the static
 * ConfigurarHorarioPersonalizado.parseHorarios. A null reply is ignored and the panels stay as
 * they are.
 */
package app.account.model;

import com.evnoro.evnoro.Config.ConfigurarHorarioPersonalizado;

import org.json.JSONObject;


public class ConfigurarHorarioPersonalizadoLoadCallback implements com.android.volley.Response.Listener<JSONObject> {
    public final ConfigurarHorarioPersonalizado screen;
    public ConfigurarHorarioPersonalizadoLoadCallback(ConfigurarHorarioPersonalizado screen) {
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
