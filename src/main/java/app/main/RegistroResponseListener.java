/*
 * Forwards a non-null JSON reply, with the activity it was built for, to MainActivity's static
 * onRegistroSuccess. A null reply is dropped, so onRegistroSuccess only receives non-null objects.
 */
package app.main;

import com.evnoro.evnoro.MainActivity;

import com.android.volley.Response;

import org.json.JSONObject;

public class RegistroResponseListener implements Response.Listener<JSONObject>
{
    public final MainActivity activity;

    public RegistroResponseListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        if (response != null)
        {
            MainActivity.onRegistroSuccess(activity, response);
            String logTag = activity.logTag;
        }
    }
}
