/*
 * Passes a non-null JSON reply, with the OcultarTurnos instance it was built for, to the static
 * OcultarTurnos.showServerMessage. A null reply is ignored.
 */
package app.agenda;

import com.evnoro.evnoro.Agenda.OcultarTurnos;

import com.android.volley.Response;

import org.json.JSONObject;

public class OcultarTurnosResponseListener implements Response.Listener<JSONObject>
{
    public final OcultarTurnos turnos;

    public OcultarTurnosResponseListener(OcultarTurnos turnos)
    {
        this.turnos = turnos;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        JSONObject jsonresponse = response;
        if (jsonresponse != null)
        {
            OcultarTurnos.showServerMessage(turnos, jsonresponse);
            String logTag = turnos.logTag;
        }
    }
}
