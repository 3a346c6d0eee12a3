/*
 * Passes each non-null JSON reply to Ingresar.processLoginResponseAlt along with the Ingresar
 * screen this listener holds, so the result is applied to that screen; a null reply is ignored.
 */
package app.account.listeners;

import com.evnoro.evnoro.Cuenta.Ingresar;

import org.json.JSONObject;

import com.android.volley.Response;

public class IngresarResponseListener implements Response.Listener<JSONObject> {

    public final Ingresar ingresar;

    public IngresarResponseListener(Ingresar ingresar) {
        this.ingresar = ingresar;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            Ingresar.processLoginResponseAlt(ingresar, response);
            String tag = ingresar.loginTag;
        }
    }
}
