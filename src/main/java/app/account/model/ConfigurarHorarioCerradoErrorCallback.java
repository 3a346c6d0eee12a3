/*
 * Reports a failed request on the closed-hours screen with a long toast that puts the error's
 * message after "Internet Error ". It then hides the message panel and shows the content panel, so
 * the screen is usable again.
 */
package app.account.model;

import android.view.View;
import android.widget.Toast;

import app.common.forms.support.FormFieldHelper;

import com.evnoro.evnoro.Config.ConfigurarHorarioCerrado;


public class ConfigurarHorarioCerradoErrorCallback implements com.android.volley.Response.ErrorListener {
    public final ConfigurarHorarioCerrado screen;
    public ConfigurarHorarioCerradoErrorCallback(ConfigurarHorarioCerrado screen) {
        this.screen = screen;
    }
    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {

        Toast customtoast = Toast.makeText(screen.getApplicationContext(),
                FormFieldHelper.startMessage("Internet Error ").append(volleyError.getMessage()).toString(), Toast.LENGTH_LONG);
        customtoast.show();
        String tag = screen.logTag;
        volleyError.getMessage();

        // This swap gives the screen back to the user after the failure. Without it, the message
        // panel would stay over the content.
        screen.panelMensaje.setVisibility(View.GONE);
        screen.panelContenido.setVisibility(View.VISIBLE);

    }
}
