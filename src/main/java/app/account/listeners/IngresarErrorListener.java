package app.account.listeners;

import android.view.View;

import com.evnoro.evnoro.Cuenta.Ingresar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class IngresarErrorListener implements Response.ErrorListener {
    public final Ingresar ingresar;

    public IngresarErrorListener(Ingresar ingresar) {
        this.ingresar = ingresar;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String tag = ingresar.loginTag;
        error.getMessage();
        // A failed login request hides the message panel and shows the content panel again, so the
        // user can retry.
        ingresar.panelMensaje.setVisibility(View.GONE);
        ingresar.panelContenido.setVisibility(View.VISIBLE);
    }
}
