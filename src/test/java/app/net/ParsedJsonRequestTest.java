/*
 * Runs a small JDK HttpServer on a free local port, points the app at it through the evnoro.server
 * system property, and sends a ParsedJsonRequest through AppController's queue. The handler echoes
 * back the request path and the URL-decoded "nota" field of the form body as JSON. The test can
 * then see that the request went to the named server with the original URL's path. It also sees
 * that the parameters arrived form-encoded in the body with the newline and accented letters
 * intact.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.evnoro.evnoro.Volley.AppController;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ParsedJsonRequestTest {

    /**
     * Created inside the test, so tearDown stops it only when it exists.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // Cleared so that later tests in the same JVM are not sent to this stopped server.
        System.clearProperty("evnoro.server");
        if (server != null) server.stop(0);
    }

    @Test
    public void queuedRequestReachesTheServerNamedBySettingWithItsParamsInTheBody() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String nota = "";
            // The body is split on "&" and only the nota pair is decoded; if it is missing, nota
            // stays empty.
            for (String pair : body.split("&")) {
                if (pair.startsWith("nota=")) nota = URLDecoder.decode(pair.substring(5), "UTF-8");
            }
            JSONObject reply = new JSONObject();
            try {
                reply.put("path", exchange.getRequestURI().getPath());
                reply.put("nota", nota);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The exact body length is announced before the body is written; closing the stream
            // ends the exchange.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) { os.write(out); }
        });
        server.start();
        System.setProperty("evnoro.server", "http://127.0.0.1:" + server.getAddress().getPort());

        HashMap<String, String> params = new HashMap<>();
        params.put("nota", "línea uno\nlínea dos");
        AtomicReference<JSONObject> got = new AtomicReference<>();
        AppController.getInstance().addToRequestQueue(new ParsedJsonRequest(Request.Method.POST,
                "https://www.agendaturnos.example/app/prueba.php", params, got::set, error -> {
                    throw new AssertionError(error);
                }));
        // Polls up to 100 times 50 ms, about five seconds; idling the main looper runs the
        // response delivery, which Volley posts to the main thread.
        for (int i = 0; i < 100 && got.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(got.get());
        // The host of the given URL is replaced by the property's server while the path stays the
        // same.
        assertEquals("/app/prueba.php", got.get().getString("path"));
        assertEquals("línea uno\nlínea dos", got.get().getString("nota"));
    }
}
