/*
 * The panel swap comes before the toast. The message list is not touched, so any entries already
 * listed stay on screen.
 */
package app.account.model;

import android.view.View;
import android.widget.Toast;

import com.evnoro.evnoro.Config.MensajesSistema;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * After a failed request the error is shown and the content panel comes back.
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
        // A null error message joins as the text "null", which gives "Internet Error null".
        Toast.makeText(screen.getApplicationContext(), "Internet Error " + volleyError.getMessage(), Toast.LENGTH_LONG).show();
    }
}
