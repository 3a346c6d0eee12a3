package app.ui.profesionales;

import android.text.Html;
import android.view.View;

import com.evnoro.evnoro.Profesionales.ProfesionalesySecretarias;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the user list from the "control" array (limits and permission) and the "feed" array
 * (users).
 */
public class ProfesionalesLoadListener implements Response.Listener {

    public final ProfesionalesySecretarias secretarias;

    public ProfesionalesLoadListener(ProfesionalesySecretarias secretarias)
    {
        this.secretarias = secretarias;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;

        if (jsonObject!= null) {
            ProfesionalesySecretarias we = secretarias;
            // The content is shown before parsing. A "0" permission below can switch back to the
            // message panel.
            we.messagePanel.setVisibility(View.GONE);
            we.contentPanel.setVisibility(View.VISIBLE);

            try
            {
                we.items.clear();

                JSONArray jsonControl = jsonObject.getJSONArray("control");
                JSONObject jsonControlVO = (JSONObject) jsonControl.get(0);

                // "plan_id" feeds secretaryLimit and "masprof" feeds professionalLimit. Both must
                // be numeric strings, because NumberFormatException is not a JSONException and is
                // not caught here.
                we.secretaryLimit = Integer.valueOf(jsonControlVO.getString("plan_id").toString());
                we.professionalLimit = Integer.valueOf(jsonControlVO.getString("masprof").toString());

                // A "0" permission shows the message, but the feed below still loads.
                if(jsonControlVO.getString("permiso_editarconfiguracion").toString().equals("0"))
                {
                    we.messagePanel.setVisibility(View.VISIBLE);
                    we.contentPanel.setVisibility(View.GONE);
                    we.progressBar.setVisibility(View.GONE);
                    we.messageText.setText(Html.fromHtml("Su usuario no tiene permisos para configurar esta opci&oacute;n del sistema"));
                }

            }
            catch (JSONException e)
            {
                e.getMessage();
            }

            // A separate try means a missing or malformed "control" entry does not stop the feed
            // from loading.
            try {
                we.items.clear();

                JSONArray jsonArrayFeed = jsonObject.getJSONArray("feed");
                jsonArrayFeed.length();

                // One bad feed entry aborts the whole loop. The catch then empties the list, so a
                // partial list is never shown.
                for(int i=0; i < jsonArrayFeed.length(); i++)
                {
                    JSONObject jsonObjectFeed = (JSONObject) jsonArrayFeed.get(i);

                    UserItem b = new UserItem(
                            jsonObjectFeed.getInt("usuario_id"),
                            jsonObjectFeed.getString("apellido"),
                            jsonObjectFeed.getString("nombre"),
                            jsonObjectFeed.getString("email"),
                            jsonObjectFeed.getString("password"),
                            jsonObjectFeed.getInt("tipo"));

                    we.items.add(b);

                }

                we.adapter.notifyDataSetChanged();
            } catch (JSONException e)
            {
                we.items.clear();
                we.adapter.notifyDataSetChanged();

                e.getMessage();
            }
        } else {
            // A null response leaves the list as it was and just shows the content.
            secretarias.messagePanel.setVisibility(View.GONE);
            secretarias.contentPanel.setVisibility(View.VISIBLE);
        }

    }

}
