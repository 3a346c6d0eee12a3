package app.push.messaging;

import com.evnoro.evnoro.service.MyFirebaseMessagingService;

import g.c.b.q_2;
import g.c.b.u;

/**
 * Error side of the request. It keeps no reference to the service.
 */
public class JsonErrorListener implements q_2.a {

    public JsonErrorListener(MyFirebaseMessagingService myFirebaseMessagingService) {

    }

    @Override
    public void a(final u lError) {
        lError.getMessage();
    }

}
