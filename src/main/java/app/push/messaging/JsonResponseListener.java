/*
 * Volley success callback that passes each JSON response to MyFirebaseMessagingService's static
 * handleFeed, together with the service instance given at construction.
 */
package app.push.messaging;

import com.evnoro.evnoro.service.MyFirebaseMessagingService;

import com.android.volley.Response;

import org.json.JSONObject;

public class JsonResponseListener implements Response.Listener<JSONObject> {

    /**
     * Passed on as handleFeed's first argument, because handleFeed is static.
     */
    public final MyFirebaseMessagingService service;

    public JsonResponseListener(MyFirebaseMessagingService myFirebaseMessagingService) {

        service = myFirebaseMessagingService;
    }

    @Override
    public void onResponse(final JSONObject response) {
        // VALIDACIoN
        // Only a non-null response reaches handleFeed. A null one is dropped.
        if(response != null){
            MyFirebaseMessagingService.handleFeed(service, response);
        }
    }

}
