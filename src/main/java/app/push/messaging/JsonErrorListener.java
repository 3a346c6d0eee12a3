/*
 * Volley error callback for a failed JSON request; the constructor stores nothing, and the handler
 * reads the error message and returns.
 */
package app.push.messaging;

import com.evnoro.evnoro.service.MyFirebaseMessagingService;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class JsonErrorListener implements Response.ErrorListener {

    public JsonErrorListener(MyFirebaseMessagingService myFirebaseMessagingService) {

    }

    @Override
    public void onErrorResponse(final VolleyError lError) {
        lError.getMessage();
    }

}
