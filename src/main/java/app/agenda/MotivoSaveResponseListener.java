/*
 * Volley success callback that passes each non-null JSON reply, together with the
 * MotivoDialogFragment given at construction, to the static
 * MotivoDialogFragment.handleSaveResponse; a null reply is dropped.
 */
package app.agenda;

import com.android.volley.Response;

import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
public class MotivoSaveResponseListener implements Response.Listener<JSONObject> {

    public final MotivoDialogFragment owner;

    public MotivoSaveResponseListener(MotivoDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            MotivoDialogFragment.handleSaveResponse(this.owner, response);
        }
    }
}
