package app.account.model;

import android.view.View;

import com.evnoro.evnoro.Config.ConfigurarHorario;


/**
 * On a failed request, swaps the message panel for the content panel without reporting the error.
 */
public class ConfigurarHorarioLoadErrorHandler implements com.android.volley.Response.ErrorListener {
    public final ConfigurarHorario screen;
    public ConfigurarHorarioLoadErrorHandler(ConfigurarHorario screen) {
        this.screen = screen;
    }
    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
        screen.panelmensaje.setVisibility(View.GONE);
        screen.panelcontenido.setVisibility(View.VISIBLE);
    }
}
