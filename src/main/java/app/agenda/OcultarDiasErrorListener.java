package app.agenda;

import android.view.View;
import android.widget.Toast;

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
        // The error is shown as a toast, and the list again in place of the progress bar.
        String tag = screen.debugTag;
        String msg;
        msg = error.getMessage();
        Toast.makeText(screen.getApplicationContext(), "Internet Error " + msg, Toast.LENGTH_LONG).show();
        screen.listView.setVisibility(View.VISIBLE);
        screen.progressBar.setVisibility(View.GONE);
    }
}
