package app.ui.servicio;

import android.view.View;

import com.evnoro.evnoro.Servicio.Servicio;

import g.c.b.q_2;
import g.c.b.u;

/**
 * On error, hides the message panel and shows the content. The error text is not displayed.
 */
public class ServicioErrorListener implements q_2.a {

    public final Servicio servicio;

    public ServicioErrorListener(Servicio servicio)
    {
        this.servicio = servicio;
    }

    @Override
    public void a(u error) {

        servicio.messagePanel.setVisibility(View.GONE);
        servicio.contentPanel.setVisibility(View.VISIBLE);
        error.getMessage().toString();
    }

}
