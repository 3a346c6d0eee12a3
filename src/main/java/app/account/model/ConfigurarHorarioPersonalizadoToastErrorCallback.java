/*
 * Shows a failed request on the custom-hours screen as a long toast of "Internet Error " plus the
 * error's message. Unlike the other error listeners for that screen, it leaves both panels as they
 * were.
 */
package app.account.model;

import android.widget.Toast;

import app.common.forms.support.FormFieldHelper;

import com.evnoro.evnoro.Config.ConfigurarHorarioPersonalizado;


public class ConfigurarHorarioPersonalizadoToastErrorCallback implements com.android.volley.Response.ErrorListener {
    public final ConfigurarHorarioPersonalizado screen;
    public ConfigurarHorarioPersonalizadoToastErrorCallback(ConfigurarHorarioPersonalizado screen) {
        this.screen = screen;
    }
    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
        Toast customtoast = Toast.makeText(screen.getApplicationContext(), FormFieldHelper.startMessage("Internet Error ").append(volleyError.getMessage()).toString(), Toast.LENGTH_LONG);
        customtoast.show();
        String tag = screen.logTag;
        volleyError.getMessage();

    }
}
