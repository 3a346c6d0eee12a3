package app.account.model;

import org.json.JSONObject;

import g.c.b.Response;

/**
 * Casts the response to JSONObject and hands non-null ones to handleLogoutResponse. A null
 * response is ignored.
 */
public class LogoutSuccessListener implements Response.Listener {
    public final ConfigFragment mCaller;
    public LogoutSuccessListener(ConfigFragment mCaller) {
        this.mCaller = mCaller;
    }

    @Override
    public void onResponse(Object response) {

        JSONObject responseObj = (JSONObject) response;

        if (responseObj != null) {

            ConfigFragment.handleLogoutResponse(mCaller, responseObj);

        }
    }
}
