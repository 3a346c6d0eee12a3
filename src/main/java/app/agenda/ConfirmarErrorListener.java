/*
 * Volley error callback for ConfirmarFragment's loadConfirmations request. It undoes that method's
 * panel swap so the list is not left hidden behind the loading panel.
 */
package app.agenda;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Errors show a toast, and the list again in place of the loading panel.
 */
public class ConfirmarErrorListener implements Response.ErrorListener
{
    public final ConfirmarFragment fragment;

    public ConfirmarErrorListener(ConfirmarFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        error.getMessage();
        // The fragment's activity is the context, and the text is "Internet Error " followed by
        // the Volley message.
        Toast.makeText(fragment.getActivity(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
        fragment.loadingPanel.setVisibility(View.GONE);
        fragment.contentPanel.setVisibility(View.VISIBLE);
    }
}
