package app.ui.servicio;

import android.view.View;

import com.evnoro.evnoro.Servicio.RecordatoriosWsp;

/**
 * Any click runs the screen's back action. The clicked view is ignored.
 */
public class RecordatoriosClickListener implements View.OnClickListener {

    public final RecordatoriosWsp recordatorios;

    public RecordatoriosClickListener(RecordatoriosWsp recordatorios)
    {
        this.recordatorios = recordatorios;
    }

    @Override
    public void onClick(View v) {

        recordatorios.getOnBackPressedDispatcher().onBackPressed();

    }

}
