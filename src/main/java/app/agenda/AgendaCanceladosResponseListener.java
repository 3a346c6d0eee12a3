/*
 * Receives the Volley reply for AgendaCancelados and hands it, cast to JSONObject, to the
 * activity's static parseFeed together with the activity it serves.
 */
package app.agenda;

import com.evnoro.evnoro.Agenda.AgendaCancelados;

import com.android.volley.Response;

import org.json.JSONObject;

public class AgendaCanceladosResponseListener implements Response.Listener
{
    public final AgendaCancelados cancelados;

    public AgendaCanceladosResponseListener(AgendaCancelados cancelados)
    {
        this.cancelados = cancelados;
    }

    @Override
    public void onResponse(Object response)
    {
        // The listener is raw-typed, so the reply arrives as Object, and a reply of another type
        // would throw ClassCastException here.
        JSONObject jsonresponse = (JSONObject) response;

        // A null reply is dropped and leaves the screen as it is.
        if (jsonresponse != null)
        {
            AgendaCancelados.parseFeed(cancelados, jsonresponse);
        }
    }
}
