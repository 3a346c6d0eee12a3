package app.turno.listeners;

import android.view.View;

import com.evnoro.evnoro.Turno.unTurno;

/**
 * Every click goes back, as the Back button does; the clicked view is ignored.
 */
public class TurnoClickListener implements View.OnClickListener {

    public final unTurno turno;

    public TurnoClickListener(unTurno turno) {this.turno=turno;}

    @Override
    public void onClick(View v) {

        turno.getOnBackPressedDispatcher().onBackPressed();
    }

}
