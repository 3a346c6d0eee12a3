/*
 * Closes the SitiowebTurnos screen through its onBackPressed when clicked, but only while
 * startMode is 0; in any other mode the click does nothing.
 */
package app.account.listeners;

import android.view.View;

import com.evnoro.evnoro.Cuenta.SitiowebTurnos;

public class SitiowebTurnosBackListener implements View.OnClickListener {

    public final SitiowebTurnos turnos;

    public SitiowebTurnosBackListener(SitiowebTurnos turnos) {
        this.turnos = turnos;
    }

    @Override
    public void onClick(View view) {
        if (turnos.startMode == 0) {
            turnos.onBackPressed();
        }
    }
}
