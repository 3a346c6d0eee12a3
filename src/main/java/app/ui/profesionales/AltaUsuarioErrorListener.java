package app.ui.profesionales;

import android.view.View;
import android.widget.Toast;

import com.evnoro.evnoro.Profesionales.AltaUsuario;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * On error, hides the message panel, shows the form again and shows the error.
 */
public class AltaUsuarioErrorListener implements Response.ErrorListener {

    public final AltaUsuario altaUsuario;

    public AltaUsuarioErrorListener(AltaUsuario altaUsuario)
    {
        this.altaUsuario = altaUsuario;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        altaUsuario.messagePanel.setVisibility(View.GONE);
        altaUsuario.contentPanel.setVisibility(View.VISIBLE);
        Toast.makeText(altaUsuario.getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
    }

}
