/*
 * Handles a failed agenda list request for the unBriteTix screen. It shows "Internet Error" with
 * the Volley message in a long toast, then hides the message panel and shows the content panel
 * again.
 */
package app.britetix;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.BriteTix.unBriteTix;

public class AgendaLoadErrorListener implements Response.ErrorListener {

    public final unBriteTix screen;

    public AgendaLoadErrorListener(unBriteTix activity) {
        this.screen = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String mensaje_error = error.getMessage();
        Toast.makeText(screen.getApplicationContext(), "Internet Error " + mensaje_error, Toast.LENGTH_LONG).show();
        screen.contenidoPanel.setVisibility(View.VISIBLE);
        screen.mensajePanel.setVisibility(View.GONE);
    }
}
