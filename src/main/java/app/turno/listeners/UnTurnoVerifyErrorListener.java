package app.turno.listeners;

import com.evnoro.evnoro.Turno.unTurno;

import g.c.b.q_2;
import g.c.b.u;

/**
 * On error, detalleTurnosMultiplesView shows "Error al verificar...".
 */
public class UnTurnoVerifyErrorListener implements q_2.a {

    public final unTurno turno;

    public UnTurnoVerifyErrorListener(unTurno turno)
    {
        this.turno = turno;
    }

    @Override
    public void a(u error) {

        turno.detalleTurnosMultiplesView.setText("Error al verificar...");
    }

}
