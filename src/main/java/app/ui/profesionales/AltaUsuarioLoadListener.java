package app.ui.profesionales;

import android.view.View;

import com.evnoro.evnoro.Profesionales.AltaUsuario;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Hands a non-null JSON response to AltaUsuario.handleLoadResponse. A null response only brings
 * the form back.
 */
public class AltaUsuarioLoadListener implements Response.Listener {

    public final AltaUsuario altaUsuario;

    public AltaUsuarioLoadListener(AltaUsuario altaUsuario)
    {
        this.altaUsuario = altaUsuario;
    }

    @Override
    public void onResponse(Object response) {
        // The response must be a JSONObject or null. Any other type throws ClassCastException
        // here.
        JSONObject jsonObject = (JSONObject) response;

        if (jsonObject!= null) {
            AltaUsuario.handleLoadResponse(altaUsuario, jsonObject);
        } else {
            altaUsuario.messagePanel.setVisibility(View.GONE);
            altaUsuario.contentPanel.setVisibility(View.VISIBLE);
        }

    }

}
