/*
 * Fills the schedule form from the server's reply, taking the first object of the "datos" array.
 * That object gives the spinner positions, the message text and two flags. plan_id decides whether
 * the message box can be edited. configurado sets the screen's saved flag and decides whether the
 * delete button shows. The form is revealed after every attempt, whether or not parsing succeeded.
 */
package app.account.model;

import android.text.Html;
import android.view.View;

import app.common.forms.support.FormFieldHelper;

import com.evnoro.evnoro.Config.ConfigurarHorario;
import com.evnoro.evnoro.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class ConfigurarHorarioLoadCallback implements com.android.volley.Response.Listener<JSONObject> {
    public final ConfigurarHorario screen;
    public ConfigurarHorarioLoadCallback(ConfigurarHorario screen) {
        this.screen = screen;
    }
    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            String.valueOf(screen.dia);
            String.valueOf(screen.agendaid);
            // The delete button is hidden first so that it stays hidden if parsing stops early.
            // Only a reply that reaches the configurado check can show it.
            screen.borrarhorario.setVisibility(View.GONE);
            try {
                JSONArray datos = response.getJSONArray("datos");
                JSONObject horarios = (JSONObject) datos.get(0);

                String turnoscadaxminutos = horarios.getString("turnoscadaxminutos");
                String desde = horarios.getString("desde");
                String hasta = horarios.getString("hasta");
                String configurado = horarios.getString("configurado");

                // The server's numbers are used directly as spinner positions, so a value of "2"
                // selects the third entry.
                screen.turnoscada.setSelection(Integer.valueOf(horarios.getString("turnoscadaxminutos")));
                screen.clientesporturno.setSelection(Integer.valueOf(horarios.getString("clientesporturno")));
                screen.desde.setSelection(Integer.valueOf(horarios.getString("desde")));
                screen.hasta.setSelection(Integer.valueOf(horarios.getString("hasta")));
                screen.habilitarturnos.setSelection(Integer.valueOf(horarios.getString("habilitarturnos")));


                // The message arrives as HTML and is rendered to styled text.
                screen.boxmensaje.setText(Html.fromHtml(horarios.getString("mensaje")));
                // free plan: the message can't be edited
                if (Integer.valueOf(horarios.getString("plan_id")) == 0) {
                    screen.boxmensaje.setEnabled(false);
                    screen.boxmensaje.setHint(screen.getResources().getString(R.string.configuraciongratis));
                } else {
                    screen.boxmensaje.setEnabled(true);
                    screen.boxmensaje.setHint("");
                }
                // Only the exact string "0" counts as not configured. Any other value sets saved
                // to 1 and shows the delete button.
                if (horarios.getString("configurado").toString().equals("0")) {
                    screen.borrarhorario.setVisibility(View.GONE);
                    screen.saved = 0;
                } else {
                    screen.saved = 1;
                    screen.borrarhorario.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                FormFieldHelper.logParseError(e, response);
            }
            screen.panelmensaje.setVisibility(View.GONE);
            screen.panelcontenido.setVisibility(View.VISIBLE);
        }
    }
}
