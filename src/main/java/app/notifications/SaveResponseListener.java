/*
 * Turns the server's reply to a save from NotificationsFragment into a toast, and resets the
 * fragment's panels so the settings stay on screen.
 */
package app.notifications;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the save reply. It expects feed[0].msg and shows it as a toast; a reply without it shows
 * "Error".
 */
public class SaveResponseListener implements Response.Listener {
    public final NotificationsFragment fragment;

    public SaveResponseListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject resp  = (JSONObject) response;
        // A null reply is ignored: the panels do not change and no toast is shown.
        if (resp !=null) {
            // Sets the same panel state as the load reply: messagePanel hidden, contentPanel
            // shown.
            fragment.messagePanel.setVisibility(View.GONE);
            fragment.contentPanel.setVisibility(View.VISIBLE);
            try {
                JSONArray json_array = resp.getJSONArray("feed");
                // Only the first entry of feed is read. An empty array makes get(0) throw
                // JSONException, which goes to the catch below.
                JSONObject response_o = (JSONObject) json_array.get(0);
                if ( response_o.getString("msg").toString().length() < 1) {
                    Toast toast = Toast.makeText(fragment.getActivity(), "Error", Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(fragment.getActivity(), response_o.getString("msg"), Toast.LENGTH_LONG);
                    toast.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                String error = e.getMessage();
                // Any parse failure, such as a missing feed or msg, ends with the same toast as an
                // empty message.
                Toast.makeText(fragment.getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }
}
