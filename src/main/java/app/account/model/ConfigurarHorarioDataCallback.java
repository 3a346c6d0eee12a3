/*
 * Each non-null reply for the schedule screen goes, with the screen, to the static
 * ConfigurarHorario.handleSaveResponse. A null reply is dropped and no panel changes.
 */
package app.account.model;

import com.evnoro.evnoro.Config.ConfigurarHorario;

import org.json.JSONObject;


public class ConfigurarHorarioDataCallback implements com.android.volley.Response.Listener<JSONObject> {
    public final ConfigurarHorario screen;
    public ConfigurarHorarioDataCallback(ConfigurarHorario screen) {
        this.screen = screen;
    }
    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            ConfigurarHorario.handleSaveResponse(screen, response);
        }
    }
}
