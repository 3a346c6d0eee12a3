package app.turno.listeners;

import android.text.Html;

import com.evnoro.evnoro.Turno.unTurno;

import com.android.volley.Response;
import app.common.forms.support.FormFieldHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UnTurnoVerifyListener implements Response.Listener<JSONObject> {

    public final unTurno turno;

    public UnTurnoVerifyListener(unTurno turno)
    {
        this.turno = turno;
    }

    @Override
    public void onResponse(JSONObject response) {

        if (response != null) {

            // This text is replaced in the same call by the first "mensajes" entry. It stays on
            // screen only if parsing fails.
            turno.detalleTurnosMultiplesView.setText("Verificando...");

            try {
                JSONObject mensaje = (JSONObject) response.getJSONArray("mensajes").get(0);

                turno.detalleTurnosMultiplesView.setText(Html.fromHtml(mensaje.getString("mensaje").toString()));

            } catch (JSONException e) {
                FormFieldHelper.logParseError(e, response);
            }
        }

    }

}
