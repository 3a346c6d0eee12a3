package app.turno.listeners;

import android.view.View;

import com.evnoro.evnoro.Turno.SeleccionarHora;

/**
 * Any click goes back, as the Back button does. The clicked view is ignored.
 */
public class SeleccionarHoraClickListener implements View.OnClickListener {

    public final SeleccionarHora hora;

    public SeleccionarHoraClickListener(SeleccionarHora hora)
    {
        this.hora = hora;
    }

    @Override
    public void onClick(View v) {

        hora.getOnBackPressedDispatcher().onBackPressed();

    }

}
