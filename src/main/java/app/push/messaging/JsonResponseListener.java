package app.push.messaging;

import com.evnoro.evnoro.service.MyFirebaseMessagingService;

import g.c.b.q_2;

import org.json.JSONObject;

public class JsonResponseListener implements q_2.b {

    public final MyFirebaseMessagingService service;

    public JsonResponseListener(MyFirebaseMessagingService myFirebaseMessagingService) {

        service = myFirebaseMessagingService;
    }

    @Override
    public void a(final Object pResponse) {
        // VALIDACIoN
        final JSONObject response = (JSONObject)pResponse;
        // Only a non-null response reaches handleFeed. A null one is dropped. A non-JSONObject
        // fails at the cast above.
        if(response != null){
            MyFirebaseMessagingService.handleFeed(service, response);
        }
    }

}
