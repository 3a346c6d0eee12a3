package app.account.model;

import android.view.View;
import android.widget.Toast;

import com.evnoro.evnoro.Config.ConfigurarHorario;


/**
 * On a failed request, shows the error and reveals the form in place of the message panel.
 */
public class ConfigurarHorarioLoadErrorCallback implements com.android.volley.Response.ErrorListener {
    public final ConfigurarHorario screen;
    public ConfigurarHorarioLoadErrorCallback(ConfigurarHorario screen) {
        this.screen = screen;
    }
    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
        Toast.makeText(screen.getApplicationContext(), "Internet Error " + volleyError.getMessage(), Toast.LENGTH_LONG).show();
        screen.panelmensaje.setVisibility(View.GONE);
        screen.panelcontenido.setVisibility(View.VISIBLE);
    }
}
