package app.turno.listeners;

import android.view.View;
import android.widget.Toast;

import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Turno.unTurno;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the cancel response. The first "mensajes" entry decides between playing the cancel
 * animation and showing the server message.
 */
public class UnTurnoCancelListener implements Response.Listener<JSONObject> {

    public final unTurno turno;

    public UnTurnoCancelListener(unTurno turno)
    {
        this.turno = turno;
    }

    @Override
    public void onResponse(JSONObject response) {

        if (response != null) {
            try {
                JSONArray jsonArray = response.getJSONArray("mensajes");
                JSONObject jsonObjectService = (JSONObject) jsonArray.get(0);

                // The match is exact and case-sensitive. Only "ok" counts as a successful
                // cancellation.
                if (jsonObjectService.getString("mensaje").toString().equals("ok")) {

                    Toast.makeText(turno.getApplicationContext(), "Turno cancelado", Toast.LENGTH_LONG).show();
                    // The animation panel is shown and the content hidden before the animation
                    // plays.
                    turno.panelMensaje.setVisibility(View.VISIBLE);
                    turno.confirmadoAnimation.setAnimation(R.raw.animation_canceladosimple);
                    turno.panelContenido.setVisibility(View.GONE);
                    turno.progressBar.setVisibility(View.GONE);
                    turno.confirmadoAnimation.setVisibility(View.VISIBLE);
                    turno.confirmadoAnimation.playAnimation();

                    // Close the screen once the cancel animation ends
                    turno.confirmadoAnimation.addAnimatorListener(new CancelacionAnimationListener(this));


                } else {
                    // Any other message restores the content and shows that message text as a
                    // toast.
                    turno.panelMensaje.setVisibility(View.GONE);
                    turno.panelContenido.setVisibility(View.VISIBLE);
                    Toast.makeText(turno.getApplicationContext(), jsonObjectService.getString("mensaje").toString(), Toast.LENGTH_LONG).show();
                }

                jsonObjectService.getString("mensaje");
            }
            catch (JSONException e)
            {
                // A missing or malformed "mensajes" restores the content without a toast.
                e.printStackTrace();
                turno.panelMensaje.setVisibility(View.GONE);
                turno.panelContenido.setVisibility(View.VISIBLE);
                e.getMessage();
                response.toString();
            }
        }

    }

}
