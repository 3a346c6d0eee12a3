package app.ui.profesionales;

import android.view.View;

import com.evnoro.evnoro.Profesionales.AltaUsuario;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * On error, hides the message panel and shows the form again. The error text is never displayed.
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
        error.getMessage();
    }

}
