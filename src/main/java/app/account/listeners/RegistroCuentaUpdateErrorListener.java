package app.account.listeners;

import android.view.View;
import android.widget.Toast;

import com.evnoro.evnoro.Cuenta.RegistroCuenta;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class RegistroCuentaUpdateErrorListener implements Response.ErrorListener {
    public final RegistroCuenta cuenta;

    public RegistroCuentaUpdateErrorListener(RegistroCuenta cuenta) {
        this.cuenta = cuenta;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String tag = cuenta.tag;
        Toast.makeText(cuenta.getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
        // When the update request fails, it is shown, the message panel is hidden and the content
        // panel is shown again for another attempt.
        cuenta.panelmensaje.setVisibility(View.GONE);
        cuenta.panelcontenido.setVisibility(View.VISIBLE);
    }
}
