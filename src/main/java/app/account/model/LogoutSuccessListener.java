package app.account.model;

import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Hands non-null responses to handleLogoutResponse. A null response is ignored.
 */
public class LogoutSuccessListener implements Response.Listener<JSONObject> {
    public final ConfigFragment mCaller;
    public LogoutSuccessListener(ConfigFragment mCaller) {
        this.mCaller = mCaller;
    }

    @Override
    public void onResponse(JSONObject response) {

        JSONObject responseObj = response;

        if (responseObj != null) {

            ConfigFragment.handleLogoutResponse(mCaller, responseObj);

        }
    }
}
