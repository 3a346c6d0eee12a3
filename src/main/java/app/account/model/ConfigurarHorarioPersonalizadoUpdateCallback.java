/*
 * Handles a non-null reply to an update the same way as a load, passing the screen and the reply
 * to the static parseHorarios. A null reply changes nothing.
 */
package app.account.model;

import com.evnoro.evnoro.Config.ConfigurarHorarioPersonalizado;

import org.json.JSONObject;


public class ConfigurarHorarioPersonalizadoUpdateCallback implements com.android.volley.Response.Listener<JSONObject> {
    public final ConfigurarHorarioPersonalizado screen;
    public ConfigurarHorarioPersonalizadoUpdateCallback(ConfigurarHorarioPersonalizado screen) {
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
