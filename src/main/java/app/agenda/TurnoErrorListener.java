package app.agenda;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The screen argument is not kept, and errors cause no visible change.
 */
public class TurnoErrorListener implements Response.ErrorListener {

    public TurnoErrorListener(ConfirmarFragment turnScreen) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String msg;
        msg = error.getMessage();
    }
}
