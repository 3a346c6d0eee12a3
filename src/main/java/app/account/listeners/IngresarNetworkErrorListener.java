/*
 * On a failed request from the Ingresar screen, toasts a fixed "Internet Error" text without the
 * error's own message. It then hides the message panel and shows the content panel again.
 */
package app.account.listeners;

import android.view.View;
import android.widget.Toast;

import com.evnoro.evnoro.Cuenta.Ingresar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class IngresarNetworkErrorListener implements Response.ErrorListener {
    public final Ingresar ingresar;

    public IngresarNetworkErrorListener(Ingresar ingresar) {
        this.ingresar = ingresar;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(ingresar.getApplicationContext(), "Internet Error", Toast.LENGTH_LONG).show();
        error.getMessage();
        ingresar.panelMensaje.setVisibility(View.GONE);
        ingresar.panelContenido.setVisibility(View.VISIBLE);
    }
}
