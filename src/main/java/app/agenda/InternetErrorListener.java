/*
 * Reports a failed network request of the motivo dialog as a long toast with a fixed text; the
 * details of the VolleyError are not shown.
 */
package app.agenda;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class InternetErrorListener implements Response.ErrorListener {

    public final MotivoDialogFragment dialog;

    public InternetErrorListener(MotivoDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            // If the fragment is detached, getActivity() returns null, and that exception is
            // caught here.
            Toast.makeText(dialog.getActivity().getApplicationContext(), "Internet Error ", Toast.LENGTH_LONG).show();

        } catch (Exception ex) {
        }

    }
}
