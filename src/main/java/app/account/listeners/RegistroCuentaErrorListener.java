package app.account.listeners;

import android.view.View;
import android.widget.Toast;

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
        Toast.makeText(cuenta.getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
        // A failed registration request is shown, the message panel hidden and the content panel
        // shown again, so the form stays reachable.
        cuenta.panelmensaje.setVisibility(View.GONE);
        cuenta.panelcontenido.setVisibility(View.VISIBLE);
    }
}
