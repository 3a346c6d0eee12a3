package app.turno.listeners;

import android.view.View;

import com.evnoro.evnoro.Turno.unTurno;

/**
 * Forwards every click to the screen's actionHandler; the clicked view is ignored.
 */
public class TurnoClickListener implements View.OnClickListener {

    public final unTurno turno;

    public TurnoClickListener(unTurno turno) {this.turno=turno;}

    @Override
    public void onClick(View v) {

        turno.actionHandler.a();
    }

}
