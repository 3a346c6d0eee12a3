/*
 * Forwards each non-null JSON reply from a Volley request to Altapaso1.handleStep1Response,
 * together with the screen this listener was built for; a null reply is ignored.
 */
package app.account.listeners;

import com.evnoro.evnoro.Cuenta.Altapaso1;

import org.json.JSONObject;

import com.android.volley.Response;

public class Altapaso1ResponseListener implements Response.Listener<JSONObject> {

    public final Altapaso1 altapaso;

    public Altapaso1ResponseListener(Altapaso1 altapaso) {
        this.altapaso = altapaso;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            Altapaso1.handleStep1Response(altapaso, response);
        }
    }
}
