package app.account.model;

import android.view.View;
import android.widget.Toast;

import app.util.FormFieldHelper;

import com.evnoro.evnoro.Config.ConfigurarHorarioCerrado;

import g.c.b.q_2;
import g.c.b.u;

/**
 * Reports a failed request in a long toast, then reveals the content panel.
 */
public class ConfigurarHorarioCerradoErrorCallback implements q_2.a {
    public final ConfigurarHorarioCerrado screen;
    public ConfigurarHorarioCerradoErrorCallback(ConfigurarHorarioCerrado screen) {
        this.screen = screen;
    }
    @Override
    public void a(u volleyError) {

        // The toast reads "Internet Error " followed by the error's own message.
        Toast customtoast = Toast.makeText(screen.getApplicationContext(),
                FormFieldHelper.startMessage("Internet Error ").append(volleyError.getMessage()).toString(), Toast.LENGTH_LONG);
        customtoast.show();
        String tag = screen.logTag;
        volleyError.getMessage();

        screen.panelMensaje.setVisibility(View.GONE);
        screen.panelContenido.setVisibility(View.VISIBLE);

    }
}
