/*
 * Volley success callback for the config request: a non-null JSON reply is passed, together with
 * the stored fragment, to ConfigFragment.loadConfig, which rebuilds the menu.
 */
package app.account.model;

import org.json.JSONObject;

import com.android.volley.Response;

public class ConfigSuccessListener implements Response.Listener<JSONObject> {
    public final ConfigFragment fragment;
    public ConfigSuccessListener(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {

        if (response != null) {

            // Get configuration successful
            ConfigFragment.loadConfig(fragment, response);

        }

    }
}
