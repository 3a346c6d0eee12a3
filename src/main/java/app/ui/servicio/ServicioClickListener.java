package app.ui.servicio;

import android.view.View;

import com.evnoro.evnoro.Servicio.Servicio;

/**
 * Any click runs the screen's back action. The clicked view is ignored.
 */
public class ServicioClickListener implements View.OnClickListener {

    public final Servicio servicio;

    public ServicioClickListener(Servicio servicio)
    {
        this.servicio = servicio;
    }

    @Override
    public void onClick(View v) {

        servicio.getOnBackPressedDispatcher().onBackPressed();

    }

}
