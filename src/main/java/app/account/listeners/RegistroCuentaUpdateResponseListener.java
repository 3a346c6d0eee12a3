/*
 * Passes each non-null JSON reply to RegistroCuenta.handleLoginResponse along with the
 * RegistroCuenta screen this listener holds, so the result is applied to that screen; a null reply
 * is ignored.
 */
package app.account.listeners;

import com.evnoro.evnoro.Cuenta.RegistroCuenta;

import org.json.JSONObject;

import com.android.volley.Response;

public class RegistroCuentaUpdateResponseListener implements Response.Listener<JSONObject> {

    public final RegistroCuenta cuenta;

    public RegistroCuentaUpdateResponseListener(RegistroCuenta cuenta) {
        this.cuenta = cuenta;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            RegistroCuenta.handleLoginResponse(cuenta, response);
            String tag = cuenta.tag;
        }
    }
}
