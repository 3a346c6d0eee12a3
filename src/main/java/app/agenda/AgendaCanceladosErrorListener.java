/*
 * Handles a failed Volley request for AgendaCancelados by reporting the error and restoring the
 * screen's panels. It writes directly to the activity's public messagePanel and contentPanel
 * fields, using the instance passed in at construction.
 */
package app.agenda;

import android.view.View;
import android.widget.Toast;

import com.evnoro.evnoro.Agenda.AgendaCancelados;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Network errors show a toast, and the list again in place of the loading panel.
 */
public class AgendaCanceladosErrorListener implements Response.ErrorListener
{
    public final AgendaCancelados cancelados;

    public AgendaCanceladosErrorListener(AgendaCancelados cancelados)
    {
        this.cancelados = cancelados;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        // The text is "Internet Error " followed by Volley's message, which can be null and then
        // appears as the word "null".
        Toast.makeText(cancelados.getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
        cancelados.messagePanel.setVisibility(View.GONE);
        cancelados.contentPanel.setVisibility(View.VISIBLE);
    }
}
