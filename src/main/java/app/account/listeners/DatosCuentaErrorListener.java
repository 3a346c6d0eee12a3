package app.account.listeners;

import android.view.View;
import android.widget.Toast;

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
        Toast.makeText(cuenta.getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
        // A failed save is shown, then the message panel gives way to the content panel again, so
        // the form can still be used.
        cuenta.panelmensaje.setVisibility(View.GONE);
        cuenta.panelcontenido.setVisibility(View.VISIBLE);
    }
}
