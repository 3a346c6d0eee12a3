/*
 * Handles a JSON reply for OcultarTurnos. When the reply's "res" array has a first entry with an
 * "ok" string, it reloads the list through turnos.loadTurnos().
 */
package app.agenda;

import com.evnoro.evnoro.Agenda.OcultarTurnos;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OcultarTurnosOkListener implements Response.Listener<JSONObject>
{
    public final OcultarTurnos turnos;

    public OcultarTurnosOkListener(OcultarTurnos turnos)
    {
        this.turnos = turnos;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        JSONObject jsonresponse = response;
        if (jsonresponse != null)
        {
            String logTag = turnos.logTag;
            JSONObject jsonObject;
            try
            {
                JSONArray responseArray = jsonresponse.getJSONArray("res");
                jsonObject = (JSONObject) responseArray.get(0);
                // The value of ok is never checked. Reading it only requires the field to exist: a
                // missing "res", an empty array or an absent "ok" throws and skips the reload.
                String ok = jsonObject.getString("ok");
                turnos.loadTurnos();
            }
            catch (JSONException e)
            {
                // After such a parse failure nothing is shown and the list is not reloaded.
                e.getMessage();
            }
        }
    }
}
