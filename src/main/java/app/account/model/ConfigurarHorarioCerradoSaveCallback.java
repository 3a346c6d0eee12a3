package app.account.model;

import android.view.View;

import com.evnoro.evnoro.Config.ConfigurarHorarioCerrado;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * After a save, reloads the schedules and reveals the content panel.
 */
public class ConfigurarHorarioCerradoSaveCallback implements com.android.volley.Response.Listener<JSONObject> {
    public final ConfigurarHorarioCerrado screen;
    public ConfigurarHorarioCerradoSaveCallback(ConfigurarHorarioCerrado screen) {
        this.screen = screen;
    }
    @Override
    public void onResponse(JSONObject response) {

        if(response != null){

            String tag = screen.logTag;

            try {
                JSONArray arr = response.getJSONArray("res");
                JSONObject result = (JSONObject) arr.get(0);
                String ok = result.getString("ok");
                // Reload happens only if "res" holds a first object with an "ok" field; its value
                // is not checked.
                screen.loadHorarios();
            } catch (JSONException e) {
                e.getMessage();
            }
            // Runs even when parsing fails, so the message panel never stays up.
            screen.panelMensaje.setVisibility(View.GONE);
            screen.panelContenido.setVisibility(View.VISIBLE);
        }
    }
}
