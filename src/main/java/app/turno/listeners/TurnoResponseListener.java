package app.turno.listeners;

import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.evnoro.evnoro.Turno.unTurno;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.forms.support.FormFieldHelper;

/**
 * Handles the server reply to a turno action, which is either confirmed through an animation or
 * answered with a message.
 */
public class TurnoResponseListener implements Response.Listener {

    public final unTurno turno;

    public TurnoResponseListener(unTurno turno) {this.turno=turno;}

    @Override
    public void onResponse(Object response) {

        // Volley hands the parsed body over as Object, so it is cast back to the JSONObject this
        // request produces.
        JSONObject respuesta = (JSONObject)response;

        if (respuesta != null) {

            // The content stays hidden while the reply is acted on.
            turno.panelMensaje.setVisibility(View.VISIBLE);
            turno.panelContenido.setVisibility(View.GONE);
            try {

                // Only the first entry of the "mensajes" array is read. A missing key or an empty
                // array ends in the JSONException handler.
                JSONObject resultado = (JSONObject) respuesta.getJSONArray("mensajes").get(0);

                // An estado of 1 means success. Any other value shows the server's message and the form again.
                if (resultado.getInt("estado") == 1) {

                    // The new idturno is stored first, so both the animation's reload and the
                    // immediate reload load the turno as saved (its time or date may have moved).
                    turno.turnoId = resultado.getString("idturno");
                    // In confirm mode, the reload is deferred to the end of the animation.
                    // Otherwise the turno is reloaded at once.
                    if (turno.modoConfirmar==1) {
                        turno.confirmadoAnimation.setVisibility(View.VISIBLE);
                        turno.progressBar.setVisibility(View.GONE);
                        turno.confirmadoAnimation.playAnimation();
                        // reloads the turno once the confirmation animation ends
                        turno.confirmadoAnimation.addAnimatorListener(new TurnoAnimationListener(turno));

                        turno.fechaTurnosMultiplesView.setText("");
                        turno.turnosMultiplesSwitch.setVisibility(View.GONE);
                        turno.detalleTurnosMultiplesView.setVisibility(View.GONE);
                        turno.seleccionarButton.setVisibility(View.GONE);

                    } else {
                        Toast.makeText(turno.getApplicationContext(), Html.fromHtml(resultado.getString("mensaje").toString()), Toast.LENGTH_LONG).show();
                        resultado.getString("mensaje");
                        turno.loadTurno(turno.turnoId);
                    }
                    turno.modoConfirmar = 0;
                    resultado.getString("mensaje").toString();

                } else {
                    Toast.makeText(turno.getApplicationContext(), Html.fromHtml(resultado.getString("mensaje").toString()), Toast.LENGTH_LONG).show();
                    // a refusal shows the form again
                    turno.panelMensaje.setVisibility(View.GONE);
                    turno.panelContenido.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
                FormFieldHelper.logParseError(e, respuesta);
            }
        }
    }
}
