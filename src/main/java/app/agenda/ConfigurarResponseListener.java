/*
 * Handles AgendaConfigurar's server reply. On a non-null JSON object it swaps the message panel
 * for the content panel, then shows the "msg" of the first "feed" entry as a toast.
 */
package app.agenda;

import android.view.View;
import android.widget.Toast;

import com.evnoro.evnoro.Agenda.AgendaConfigurar;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurarResponseListener implements Response.Listener<JSONObject>
{
    public final AgendaConfigurar configurar;

    public ConfigurarResponseListener(AgendaConfigurar configurar)
    {
        this.configurar = configurar;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        JSONObject jsonresponse = response;
        if (jsonresponse != null)
        {
            configurar.messagePanel.setVisibility(View.GONE);
            configurar.contentPanel.setVisibility(View.VISIBLE);

            JSONObject jsonObject = null;

            try
            {
                JSONArray feedArray = jsonresponse.getJSONArray("feed");

                // Only the first "feed" entry is read. An empty or missing array throws
                // JSONException, which is caught below, so no toast appears even though the panels
                // have already switched.
                jsonObject = (JSONObject) feedArray.get(0);
                String msg = jsonObject.getString("msg").toString();
                // An empty msg becomes "Error", so the toast is never blank.
                if (msg.length() < 1) msg = "Error";

                Toast.makeText(configurar.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
            catch (JSONException e)
            {
                // Parse errors are only printed, and the user sees no message.
                e.printStackTrace();
                e.getMessage();
            }
        }
    }
}
