package app.account.listeners;

import android.view.View;

import com.evnoro.evnoro.Cuenta.DatosCuenta;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DatosCuentaFetchErrorListener implements Response.ErrorListener {
    public final DatosCuenta cuenta;

    public DatosCuentaFetchErrorListener(DatosCuenta cuenta) {
        this.cuenta = cuenta;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.getMessage();
        // A failed load hides the message panel and shows the content panel again, even though no
        // fields were filled.
        cuenta.panelmensaje.setVisibility(View.GONE);
        cuenta.panelcontenido.setVisibility(View.VISIBLE);
    }
}
