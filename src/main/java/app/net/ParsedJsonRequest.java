/*
 * A Volley request that decodes the response body with the charset named in its headers and parses
 * it into a JSONObject for the listener given at construction. Parsing happens in
 * parseNetworkResponse and delivery in deliverResponse, so the listener only receives objects that
 * parsed successfully. Encoding or JSON failures become ParseError results, which go to the error
 * listener.
 */
package app.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley request that sends its map as POST parameters and parses the body into a JSONObject.
 */
public class ParsedJsonRequest extends Request {
    public Response.Listener<JSONObject> listener;
    public Map<String, String> params;

    public ParsedJsonRequest(int method, String url, Map<String, String> params,
                             Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        listener = responseListener;
        this.params = params;
    }

    @Override
    public Map<String,String> getParams() throws AuthFailureError {
        // The map is returned as given, and Volley form-encodes it as the request body.
        return this.params;
    }

    @Override
    public void deliverResponse(Object response) {
        listener.onResponse((JSONObject) response);
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String charset = HttpHeaderParser.parseCharset(response.headers);
            String jsonString = new String(response.data, charset);
            JSONObject json = new JSONObject(jsonString);
            // The cache entry is built from the response headers, so Volley's cache stores the
            // parsed result under the server's caching rules.
            Cache.Entry cache = HttpHeaderParser.parseCacheHeaders(response);
            return Response.success(json, cache);
        } catch (UnsupportedEncodingException e1) {
            return Response.error(new ParseError(e1));
        } catch (JSONException je) {
            // A body that is not a JSON object, such as an array or an HTML page, ends up here as
            // a ParseError.
            return Response.error(new ParseError(je));
        }

    }
}
