package app.turno.listeners;

import android.animation.Animator;
import android.view.View;

/**
 * Closes the appointment screen when the cancel animation ends. If the animation is cancelled, the
 * content is shown instead.
 */
public class CancelacionAnimationListener implements Animator.AnimatorListener {

    public final UnTurnoCancelListener cancelacion;

    public CancelacionAnimationListener(UnTurnoCancelListener cancelacion)
    {
        this.cancelacion = cancelacion;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Any exception from finish is caught here, so it never leaves the animation callback.
        try
        {
            cancelacion.turno.finish();
        }
        catch(Exception e)
        {
            e.toString();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelacion.turno.panelMensaje.setVisibility(View.GONE);
        cancelacion.turno.panelContenido.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
