/*
 * Volley success callback for the logout POST sent by ConfigFragment.logout; it keeps the fragment
 * so the static handler can use its context to clear the session and open login.
 */
package app.account.model;

import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Hands non-null responses to handleLogoutResponse. A null response is ignored.
 */
public class LogoutSuccessListener implements Response.Listener<JSONObject> {
    public final ConfigFragment fragment;
    public LogoutSuccessListener(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {

        if (response != null) {

            ConfigFragment.handleLogoutResponse(fragment, response);

        }
    }
}
