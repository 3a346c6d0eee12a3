package app.account.listeners;

import android.view.View;

import com.evnoro.evnoro.Cuenta.RegistroCuenta;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class RegistroCuentaErrorListener implements Response.ErrorListener {
    public final RegistroCuenta cuenta;

    public RegistroCuentaErrorListener(RegistroCuenta cuenta) {
        this.cuenta = cuenta;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String tag = cuenta.tag;
        error.getMessage();
        // A failed registration request hides the message panel and shows the content panel again,
        // so the form stays reachable.
        cuenta.panelmensaje.setVisibility(View.GONE);
        cuenta.panelcontenido.setVisibility(View.VISIBLE);
    }
}
