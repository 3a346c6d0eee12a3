/*
 * Error callback for the logout request; its handler is empty, so a failed logout shows nothing
 * and changes no stored data.
 */
package app.account.model;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LogoutErrorListener implements Response.ErrorListener {
    public LogoutErrorListener(ConfigFragment fragment) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
