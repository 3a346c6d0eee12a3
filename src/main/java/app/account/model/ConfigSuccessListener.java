package app.account.model;

import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Casts the response to JSONObject and hands non-null ones to loadConfig, which rebuilds the menu.
 * A null response is ignored.
 */
public class ConfigSuccessListener implements Response.Listener<JSONObject> {
    public final ConfigFragment mCaller;
    public ConfigSuccessListener(ConfigFragment mCaller) {
        this.mCaller = mCaller;
    }

    @Override
    public void onResponse(JSONObject response) {

        JSONObject responseObj = response;

        if (responseObj != null) {

            // Get configuration successful
            ConfigFragment.loadConfig(mCaller, responseObj);

        }

    }
}
