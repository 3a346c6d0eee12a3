/*
 * Handles a reply by hiding the message panel, showing the content panel and toasting the msg
 * field of the first element of datos. A reply lacking these keys goes to
 * FormFieldHelper.logParseError instead.
 */
package app.account.listeners;

import android.view.View;
import android.widget.Toast;

import com.evnoro.evnoro.Cuenta.DatosCuenta;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.forms.support.FormFieldHelper;

import com.android.volley.Response;

public class DatosCuentaMessageListener implements Response.Listener<JSONObject> {

    public final DatosCuenta cuenta;

    public DatosCuentaMessageListener(DatosCuenta cuenta) {
        this.cuenta = cuenta;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) return;

        DatosCuenta cuenta = this.cuenta;
        // Panels are swapped before parsing, so the form comes back even when the reply cannot be
        // read.
        cuenta.panelmensaje.setVisibility(View.GONE);
        cuenta.panelcontenido.setVisibility(View.VISIBLE);

        try {
            JSONObject resultItem = (JSONObject) response.getJSONArray("datos").get(0);
            Toast.makeText(cuenta.getApplicationContext(), resultItem.getString("msg").toString(), Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            FormFieldHelper.logParseError(e, response);
        }
    }
}
