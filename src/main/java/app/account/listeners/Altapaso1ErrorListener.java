package app.account.listeners;

import android.view.View;

import com.evnoro.evnoro.Cuenta.Altapaso1;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class Altapaso1ErrorListener implements Response.ErrorListener {
    public final Altapaso1 altapaso;

    public Altapaso1ErrorListener(Altapaso1 altapaso) {
        this.altapaso = altapaso;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.getMessage();
        // When the request fails, the message panel is hidden and the content panel is shown
        // again, so the user can continue.
        altapaso.panelmensaje.setVisibility(View.GONE);
        altapaso.panelcontenido.setVisibility(View.VISIBLE);
    }
}
