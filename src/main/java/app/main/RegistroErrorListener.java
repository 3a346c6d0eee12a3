/*
 * Error callback for the MainActivity request that RegistroResponseListener answers. It changes no
 * state and shows nothing, so a failure passes silently.
 */
package app.main;

import com.evnoro.evnoro.MainActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class RegistroErrorListener implements Response.ErrorListener
{
    public final MainActivity activity;

    public RegistroErrorListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        String logTag = activity.logTag;
        error.getMessage();
    }
}
