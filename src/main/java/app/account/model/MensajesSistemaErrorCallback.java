package app.account.model;

import android.view.View;

import com.evnoro.evnoro.Config.MensajesSistema;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * After a failed request the content panel is shown; the error message is read but never
 * displayed.
 */
public class MensajesSistemaErrorCallback implements Response.ErrorListener {
    public final MensajesSistema screen;
    public MensajesSistemaErrorCallback(MensajesSistema screen) {
        this.screen = screen;
    }
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        screen.panelMensaje.setVisibility(View.GONE);
        screen.panelContenido.setVisibility(View.VISIBLE);
        volleyError.getMessage();
    }
}
