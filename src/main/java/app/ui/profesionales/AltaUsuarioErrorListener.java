package app.ui.profesionales;

import android.view.View;

import com.evnoro.evnoro.Profesionales.AltaUsuario;

import g.c.b.q_2;
import g.c.b.u;

/**
 * On error, hides the message panel and shows the form again. The error text is never displayed.
 */
public class AltaUsuarioErrorListener implements q_2.a {

    public final AltaUsuario altaUsuario;

    public AltaUsuarioErrorListener(AltaUsuario altaUsuario)
    {
        this.altaUsuario = altaUsuario;
    }

    @Override
    public void a(u error) {

        altaUsuario.messagePanel.setVisibility(View.GONE);
        altaUsuario.contentPanel.setVisibility(View.VISIBLE);
        error.getMessage().toString();
    }

}
