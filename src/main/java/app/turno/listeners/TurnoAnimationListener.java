/*
 * Listens to the confirmation animation on a turno screen. When the animation ends, the turno with
 * the screen's current turnoId is loaded again, and any exception from that load is swallowed.
 * When it is cancelled, the message panel is hidden and the content panel is shown instead.
 */
package app.turno.listeners;

import android.animation.Animator;
import android.view.View;

import com.evnoro.evnoro.Turno.unTurno;

public class TurnoAnimationListener implements Animator.AnimatorListener {

    public final unTurno turno;

    public TurnoAnimationListener(unTurno turno) {
        this.turno = turno;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            turno.loadTurno(turno.turnoId);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        turno.panelMensaje.setVisibility(View.GONE);
        turno.panelContenido.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {

    }
}
