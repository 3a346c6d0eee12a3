/*
 * Reports a failed request on the custom-hours screen with a long toast that puts the error's
 * message after "Internet Error ". It then hides the message panel and shows the content panel, so
 * the screen can be used again.
 */
package app.account.model;

import android.view.View;
import android.widget.Toast;

import app.common.forms.support.FormFieldHelper;

import com.evnoro.evnoro.Config.ConfigurarHorarioPersonalizado;


public class ConfigurarHorarioPersonalizadoErrorCallback implements com.android.volley.Response.ErrorListener {
    public final ConfigurarHorarioPersonalizado screen;
    public ConfigurarHorarioPersonalizadoErrorCallback(ConfigurarHorarioPersonalizado screen) {
        this.screen = screen;
    }
    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
        Toast customtoast = Toast.makeText(screen.getApplicationContext(), FormFieldHelper.startMessage("Internet Error ").append(volleyError.getMessage()).toString(), Toast.LENGTH_LONG);
        customtoast.show();
        String tag = screen.logTag;
        volleyError.getMessage();
        // The panels are swapped after the toast, so the form comes back even though the request
        // failed.
        screen.panelMensaje.setVisibility(View.GONE);
        screen.panelContenido.setVisibility(View.VISIBLE);
    }
}
