package app.account.listeners;

import android.view.View;
import android.widget.Toast;

import com.evnoro.evnoro.Cuenta.Ingresar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class IngresarErrorListener implements Response.ErrorListener {
    public final Ingresar ingresar;

    public IngresarErrorListener(Ingresar ingresar) {
        this.ingresar = ingresar;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String tag = ingresar.loginTag;
        Toast.makeText(ingresar.getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
        // A failed login request is shown, the message panel hidden and the content panel shown
        // again, so the user can retry.
        ingresar.panelMensaje.setVisibility(View.GONE);
        ingresar.panelContenido.setVisibility(View.VISIBLE);
    }
}
