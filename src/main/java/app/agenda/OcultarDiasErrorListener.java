package app.agenda;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Agenda.OcultarDiasdelMes;

public class OcultarDiasErrorListener implements Response.ErrorListener {

    public final OcultarDiasdelMes screen;

    public OcultarDiasErrorListener(OcultarDiasdelMes screen) {
        this.screen = screen;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        // The error is only read into locals; the screen is not updated and nothing is shown.
        String tag = screen.debugTag;
        String msg;
        msg = error.getMessage();
        screen.listView.setVisibility(View.VISIBLE);
        screen.progressBar.setVisibility(View.GONE);
    }
}
