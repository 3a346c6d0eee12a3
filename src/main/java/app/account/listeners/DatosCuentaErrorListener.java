package app.account.listeners;

import android.view.View;

import com.evnoro.evnoro.Cuenta.DatosCuenta;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DatosCuentaErrorListener implements Response.ErrorListener {
    public final DatosCuenta cuenta;

    public DatosCuentaErrorListener(DatosCuenta cuenta) {
        this.cuenta = cuenta;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.getMessage();
        // A failed save hides the message panel and shows the content panel again, so the form can
        // still be used.
        cuenta.panelmensaje.setVisibility(View.GONE);
        cuenta.panelcontenido.setVisibility(View.VISIBLE);
    }
}
