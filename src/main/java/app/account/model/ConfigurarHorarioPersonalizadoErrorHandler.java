/*
 * This error listener for the custom-hours screen shows the failure in a long toast, with the
 * error's message after "Internet Error ". It then swaps the message panel for the content panel.
 */
package app.account.model;

import android.view.View;
import android.widget.Toast;

import app.common.forms.support.FormFieldHelper;

import com.evnoro.evnoro.Config.ConfigurarHorarioPersonalizado;


public class ConfigurarHorarioPersonalizadoErrorHandler implements com.android.volley.Response.ErrorListener {
    public final ConfigurarHorarioPersonalizado screen;
    public ConfigurarHorarioPersonalizadoErrorHandler(ConfigurarHorarioPersonalizado screen) {
        this.screen = screen;
    }
    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
        Toast customtoast = Toast.makeText(screen.getApplicationContext(), FormFieldHelper.startMessage("Internet Error ").append(volleyError.getMessage()).toString(), Toast.LENGTH_LONG);
        customtoast.show();
        String tag = screen.logTag;
        volleyError.getMessage();

        // Without this swap, the message panel would stay over the form after a failure.
        screen.panelMensaje.setVisibility(View.GONE);
        screen.panelContenido.setVisibility(View.VISIBLE);
    }
}
