/*
 * Passes each non-null JSON reply to Ingresar.processLoginResponse along with the Ingresar screen
 * this listener holds; a null reply is ignored.
 */
package app.account.listeners;

import com.evnoro.evnoro.Cuenta.Ingresar;

import org.json.JSONObject;

import com.android.volley.Response;

public class IngresarResultListener implements Response.Listener<JSONObject> {
    public final Ingresar ingresar;

    public IngresarResultListener(Ingresar ingresar) {
        this.ingresar = ingresar;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            Ingresar.processLoginResponse(ingresar, response);
        }
    }
}
