package app.account.listeners;

import android.view.View;
import android.widget.Toast;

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
        Toast.makeText(cuenta.getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
        // A failed load is shown, then the message panel gives way to the content panel again,
        // even though no fields were filled.
        cuenta.panelmensaje.setVisibility(View.GONE);
        cuenta.panelcontenido.setVisibility(View.VISIBLE);
    }
}
