package app.account.model;

import android.view.View;
import android.widget.Toast;

import app.util.FormFieldHelper;

import com.evnoro.evnoro.Config.ConfigurarHorarioPersonalizado;

import g.c.b.q_2;
import g.c.b.u;

/**
 * On failure, toasts "Internet Error " with the error's message for a long duration, then reveals
 * the content panel.
 */
public class ConfigurarHorarioPersonalizadoErrorHandler implements q_2.a {
    public final ConfigurarHorarioPersonalizado screen;
    public ConfigurarHorarioPersonalizadoErrorHandler(ConfigurarHorarioPersonalizado screen) {
        this.screen = screen;
    }
    @Override
    public void a(u volleyError) {
        Toast customtoast = Toast.makeText(screen.getApplicationContext(), FormFieldHelper.startMessage("Internet Error ").append(volleyError.getMessage()).toString(), Toast.LENGTH_LONG);
        customtoast.show();
        String tag = screen.logTag;
        volleyError.getMessage();

        screen.panelMensaje.setVisibility(View.GONE);
        screen.panelContenido.setVisibility(View.VISIBLE);
    }
}
