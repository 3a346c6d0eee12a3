package app.account.listeners;

import android.view.View;
import android.widget.Toast;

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
        Toast.makeText(altapaso.getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
        // When the request fails, it is shown, the message panel is hidden and the content panel is
        // shown again, so the user can continue.
        altapaso.panelmensaje.setVisibility(View.GONE);
        altapaso.panelcontenido.setVisibility(View.VISIBLE);
    }
}
