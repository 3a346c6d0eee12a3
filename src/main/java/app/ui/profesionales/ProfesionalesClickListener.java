package app.ui.profesionales;

import android.view.View;

import com.evnoro.evnoro.Profesionales.ProfesionalesySecretarias;

/**
 * Any click runs the screen's back action. The clicked view is ignored.
 */
public class ProfesionalesClickListener implements View.OnClickListener{

    public final ProfesionalesySecretarias secretarias;

    public ProfesionalesClickListener(ProfesionalesySecretarias secretarias)
    {
        this.secretarias = secretarias;
    }

    @Override
    public void onClick(View v) {

        secretarias.getOnBackPressedDispatcher().onBackPressed();

    }

}
