package app.account.model;

import g.c.b.Response;
import g.c.b.VolleyError;

/**
 * Logout errors are ignored, and preferences and screen stay unchanged.
 */
public class LogoutErrorListener implements Response.ErrorListener {
    public LogoutErrorListener(ConfigFragment mCaller) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
