/*
 * Links a Volley JSON request to AgendaLogHoy: the activity given to the constructor is passed,
 * with each response, to the static parseFeed, and no other work happens here.
 */
package app.agenda;

import com.android.volley.Response;
import com.evnoro.evnoro.Agenda.AgendaLogHoy;

import org.json.JSONObject;

/**
 * Forwards non-null responses to AgendaLogHoy.parseFeed and drops null ones.
 */
public class LogHoyResponseListener implements Response.Listener<JSONObject> {
    public final AgendaLogHoy activity;

    public LogHoyResponseListener(AgendaLogHoy activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            AgendaLogHoy.parseFeed(this.activity, response);
        }
    }
}
