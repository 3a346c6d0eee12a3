package app.ui.profesionales;

import android.view.View;

import com.evnoro.evnoro.Profesionales.AltaUsuario;

import g.c.b.q_2;

import org.json.JSONObject;

/**
 * Hands a non-null JSON response to AltaUsuario.handleLoadResponse. A null response only brings
 * the form back.
 */
public class AltaUsuarioSaveListener implements q_2.b {

    public final AltaUsuario altaUsuario;

    public AltaUsuarioSaveListener(AltaUsuario altaUsuario)
    {
        this.altaUsuario = altaUsuario;
    }

    @Override
    public void a(Object response) {
        // The response must be a JSONObject or null. Any other type throws ClassCastException.
        JSONObject jsonObject = (JSONObject) response;

        if (jsonObject!= null) {
            AltaUsuario.handleLoadResponse(altaUsuario, jsonObject);
        } else {
            altaUsuario.messagePanel.setVisibility(View.GONE);
            altaUsuario.contentPanel.setVisibility(View.VISIBLE);
        }

    }

}
