/*
 * Passes each non-null JSON reply to RegistroCuenta.handleRegistroResponse along with the
 * RegistroCuenta screen this listener holds, so the result is applied to that screen; a null reply
 * is ignored.
 */
package app.account.listeners;

import com.evnoro.evnoro.Cuenta.RegistroCuenta;

import org.json.JSONObject;

import com.android.volley.Response;

public class RegistroCuentaResponseListener implements Response.Listener<JSONObject> {
    public final RegistroCuenta cuenta;

    public RegistroCuentaResponseListener(RegistroCuenta cuenta) {
        this.cuenta = cuenta;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            RegistroCuenta.handleRegistroResponse(cuenta, response);
            String tag = cuenta.tag;
        }
    }
}
