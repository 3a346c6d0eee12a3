package app.account.model;

import android.widget.Toast;

import app.util.FormFieldHelper;

import com.evnoro.evnoro.Config.ConfigurarHorarioPersonalizado;

import g.c.b.q_2;
import g.c.b.u;

/**
 * Only toasts "Internet Error " plus the error's message; unlike the other error callbacks here,
 * panel visibility is left untouched.
 */
public class ConfigurarHorarioPersonalizadoToastErrorCallback implements q_2.a {
    public final ConfigurarHorarioPersonalizado screen;
    public ConfigurarHorarioPersonalizadoToastErrorCallback(ConfigurarHorarioPersonalizado screen) {
        this.screen = screen;
    }
    @Override
    public void a(u volleyError) {
        Toast customtoast = Toast.makeText(screen.getApplicationContext(), FormFieldHelper.startMessage("Internet Error ").append(volleyError.getMessage()).toString(), Toast.LENGTH_LONG);
        customtoast.show();
        String tag = screen.logTag;
        volleyError.getMessage();

    }
}
