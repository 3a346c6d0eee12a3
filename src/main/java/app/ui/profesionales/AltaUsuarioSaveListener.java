package app.ui.profesionales;

import android.view.View;

import com.evnoro.evnoro.Profesionales.AltaUsuario;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Hands a non-null JSON response to AltaUsuario.handleSaveResponse. A null response only brings
 * the form back.
 */
public class AltaUsuarioSaveListener implements Response.Listener {

    public final AltaUsuario altaUsuario;

    public AltaUsuarioSaveListener(AltaUsuario altaUsuario)
    {
        this.altaUsuario = altaUsuario;
    }

    @Override
    public void onResponse(Object response) {
        // The response must be a JSONObject or null. Any other type throws ClassCastException.
        JSONObject jsonObject = (JSONObject) response;

        if (jsonObject!= null) {
            AltaUsuario.handleSaveResponse(altaUsuario, jsonObject);
        } else {
            altaUsuario.messagePanel.setVisibility(View.GONE);
            altaUsuario.contentPanel.setVisibility(View.VISIBLE);
        }

    }

}
