package app.ui.profesionales;

import android.view.View;

import com.evnoro.evnoro.Profesionales.ProfesionalesySecretarias;

import g.c.b.q_2;
import g.c.b.u;

/**
 * On error, hides the message panel and shows the content. The error text is not displayed.
 */
public class ProfesionalesErrorListener implements q_2.a {

    public final ProfesionalesySecretarias secretarias;

    public ProfesionalesErrorListener(ProfesionalesySecretarias secretarias)
    {
        this.secretarias = secretarias;
    }

    @Override
    public void a(u error) {

        secretarias.messagePanel.setVisibility(View.GONE);
        secretarias.contentPanel.setVisibility(View.VISIBLE);
        error.getMessage().toString();
    }

}
