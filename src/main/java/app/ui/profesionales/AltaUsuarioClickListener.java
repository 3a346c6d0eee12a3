package app.ui.profesionales;

import android.view.View;

import com.evnoro.evnoro.Profesionales.AltaUsuario;

/**
 * Any click runs the screen's back action. The clicked view itself is ignored.
 */
public class AltaUsuarioClickListener implements View.OnClickListener {

    public final AltaUsuario altaUsuario;

    public AltaUsuarioClickListener(AltaUsuario altaUsuario)
    {
        this.altaUsuario = altaUsuario;
    }

    @Override
    public void onClick(View v) {

        altaUsuario.getOnBackPressedDispatcher().onBackPressed();

    }

}
