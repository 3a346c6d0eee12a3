package app.ui.servicio;

import android.view.View;

import com.evnoro.evnoro.Servicio.Serviciocontratar;

/**
 * Any click runs the screen's back action. The clicked view is ignored.
 */
public class ServicioContratarClickListener implements View.OnClickListener {

    public final Serviciocontratar serviciocontratar;

    public ServicioContratarClickListener(Serviciocontratar serviciocontratar)
    {
        this.serviciocontratar = serviciocontratar;
    }

    @Override
    public void onClick(View v) {

        serviciocontratar.getOnBackPressedDispatcher().onBackPressed();

    }

}
