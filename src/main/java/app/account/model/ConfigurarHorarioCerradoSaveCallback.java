package app.account.model;

import android.view.View;
import android.widget.Toast;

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
                // A first object with an "ok" field counts as saved; its value is not checked.
                screen.loadHorarios();
            } catch (JSONException e) {
                // A reply that cannot be read is told, and the hours are reloaded so the list
                // shows what is stored instead of the tapped change.
                Toast.makeText(screen.getApplicationContext(), "No se pudo guardar el horario", Toast.LENGTH_LONG).show();
                screen.loadHorarios();
            }
            // Runs even when parsing fails, so the message panel never stays up.
            screen.panelMensaje.setVisibility(View.GONE);
            screen.panelContenido.setVisibility(View.VISIBLE);
        }
    }
}
