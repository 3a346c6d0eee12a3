package app.turno.listeners;

import android.text.Html;

import com.evnoro.evnoro.Turno.unTurno;

import g.c.b.q_2;

import org.json.JSONException;
import org.json.JSONObject;

public class UnTurnoVerifyListener implements q_2.b {

    public final unTurno turno;

    public UnTurnoVerifyListener(unTurno turno)
    {
        this.turno = turno;
    }

    @Override
    public void a(Object response) {
        JSONObject jsonObject = (JSONObject) response;

        if (jsonObject!= null) {

            // This text is replaced in the same call by the first "mensajes" entry. It stays on
            // screen only if parsing fails.
            turno.detalleTurnosMultiplesView.setText("Verificando...");

            try {
                JSONObject jsonObjectError = (JSONObject) jsonObject.getJSONArray("mensajes").get(0);

                turno.detalleTurnosMultiplesView.setText(Html.fromHtml(jsonObjectError.getString("mensaje").toString()));

            } catch (JSONException e) {
                g.c.a.a.a.a.a(e, jsonObject);
            }
        }

    }

}
