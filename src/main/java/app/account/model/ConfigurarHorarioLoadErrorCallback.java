package app.account.model;

import android.view.View;

import com.evnoro.evnoro.Config.ConfigurarHorario;


/**
 * On a failed request, reveals the form in place of the message panel, showing no error.
 */
public class ConfigurarHorarioLoadErrorCallback implements com.android.volley.Response.ErrorListener {
    public final ConfigurarHorario screen;
    public ConfigurarHorarioLoadErrorCallback(ConfigurarHorario screen) {
        this.screen = screen;
    }
    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
        screen.panelmensaje.setVisibility(View.GONE);
        screen.panelcontenido.setVisibility(View.VISIBLE);
    }
}
