/*
 * Handles failed requests of a ConfirmarFragment. Volley's message is appended to "Internet Error
 * " in a toast, so an error without a message shows "Internet Error null".
 */
package app.agenda;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Errors show a toast, and the list again in place of the loading panel.
 */
public class TurnoErrorListener implements Response.ErrorListener {

    public final ConfirmarFragment turnScreen;

    public TurnoErrorListener(ConfirmarFragment turnScreen) {
        this.turnScreen = turnScreen;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String msg;
        msg = error.getMessage();
        // The toast uses the fragment's activity as its context.
        Toast.makeText(turnScreen.getActivity(), "Internet Error " + msg, Toast.LENGTH_LONG).show();
        turnScreen.loadingPanel.setVisibility(View.GONE);
        turnScreen.contentPanel.setVisibility(View.VISIBLE);
    }
}
