package app.main;

import com.evnoro.evnoro.MainActivity;

import g.c.b.Response;

import org.json.JSONObject;

/**
 * Success callback for registration. A null body is ignored; any other is handed to
 * MainActivity.onRegistroSuccess.
 */
public class RegistroResponseListener implements Response.Listener
{
    public final MainActivity activity;

    public RegistroResponseListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response)
    {
        JSONObject jsonresponse = (JSONObject) response;
        if (jsonresponse != null)
        {
            MainActivity.onRegistroSuccess(activity, jsonresponse);
            String logTag = activity.logTag;
        }
    }
}
