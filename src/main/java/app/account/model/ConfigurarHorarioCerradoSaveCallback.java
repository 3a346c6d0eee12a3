package app.account.model;

import android.view.View;

import com.evnoro.evnoro.Config.ConfigurarHorarioCerrado;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import g.c.b.q_2;

/**
 * After a save, reloads the schedules and reveals the content panel.
 */
public class ConfigurarHorarioCerradoSaveCallback implements q_2.b {
    public final ConfigurarHorarioCerrado screen;
    public ConfigurarHorarioCerradoSaveCallback(ConfigurarHorarioCerrado screen) {
        this.screen = screen;
    }
    @Override
    public void a(Object resp) {
        JSONObject response = (JSONObject) resp;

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
