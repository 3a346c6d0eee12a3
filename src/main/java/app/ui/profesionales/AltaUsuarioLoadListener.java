package app.ui.profesionales;

import android.view.View;

import com.evnoro.evnoro.Profesionales.AltaUsuario;

import g.c.b.q_2;

import org.json.JSONObject;

/**
 * Hands a non-null JSON response to AltaUsuario.handleSaveResponse. A null response only brings
 * the form back.
 */
public class AltaUsuarioLoadListener implements q_2.b {

    public final AltaUsuario altaUsuario;

    public AltaUsuarioLoadListener(AltaUsuario altaUsuario)
    {
        this.altaUsuario = altaUsuario;
    }

    @Override
    public void a(Object response) {
        // The response must be a JSONObject or null. Any other type throws ClassCastException
        // here.
        JSONObject jsonObject = (JSONObject) response;

        if (jsonObject!= null) {
            AltaUsuario.handleSaveResponse(altaUsuario, jsonObject);
        } else {
            altaUsuario.messagePanel.setVisibility(View.GONE);
            altaUsuario.contentPanel.setVisibility(View.VISIBLE);
        }

    }

}
