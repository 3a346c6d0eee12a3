/*
 * Reports a failed save by showing a long toast of "Error " plus the Volley error message, on the
 * activity of the fragment it was built with.
 */
package app.notifications;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SaveErrorListener implements Response.ErrorListener {
    public final NotificationsFragment fragment;

    public SaveErrorListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast toast = Toast.makeText(fragment.getActivity(), "Error " + error.getMessage(), Toast.LENGTH_LONG);
        toast.show();
    }
}
