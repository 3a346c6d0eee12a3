package app.account.model;

import android.view.View;

import com.evnoro.evnoro.Config.MensajesSistema;

import g.c.b.q_2;
import g.c.b.u;

/**
 * After a failed request the content panel is shown; the error message is read but never
 * displayed.
 */
public class MensajesSistemaErrorCallback implements q_2.a {
    public final MensajesSistema screen;
    public MensajesSistemaErrorCallback(MensajesSistema screen) {
        this.screen = screen;
    }
    @Override
    public void a(u volleyError) {
        screen.panelMensaje.setVisibility(View.GONE);
        screen.panelContenido.setVisibility(View.VISIBLE);
        String message = volleyError.getMessage();
        message.toString();
    }
}
