/*
 * Stateless static helpers for building a form request: a screen gets an empty map while it
 * toggles its panel, fills the map field by field under the given keys, and logs any reply it
 * cannot parse.
 */
package app.common.forms.support;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The form helpers that the screens share: the request map, a form field's value under a key,
 * the start of a message, and the log line for a reply that could not be read.
 */
public class FormFieldHelper {

    public static final String TAG = "FormFieldHelper";

    /** Sets the panel's visibility and returns a new, empty parameter map for the request. */
    public static HashMap<String, String> createParams(View panel, int visibility) {
        panel.setVisibility(visibility);
        return new HashMap<>();
    }

    /**
     * Puts the field's value under key: a switch or check box as "1"/"0", a spinner as the
     * selected position (the position that the load sets again), a text field as its text.
     */
    public static void putField(View field, Map<String, String> params, String key) {
        // CompoundButton must be tested before TextView because it extends TextView; with the
        // order reversed, a switch would send its label instead of "1" or "0".
        if (field instanceof CompoundButton) {
            params.put(key, ((CompoundButton) field).isChecked() ? "1" : "0");
        } else if (field instanceof Spinner) {
            // With nothing selected this is -1 (AdapterView.INVALID_POSITION), which is sent as
            // "-1".
            params.put(key, String.valueOf(((Spinner) field).getSelectedItemPosition()));
        } else if (field instanceof TextView) {
            // Any other view type puts nothing, so the key is missing from the request.
            params.put(key, ((TextView) field).getText().toString());
        }
    }

    public static StringBuilder startMessage(String start) {
        return new StringBuilder(start);
    }

    /** Logs a reply whose JSON could not be read, with the reply itself. */
    public static void logParseError(Exception e, Object json) {
        Log.e(TAG, "JSON parse error: " + e.getMessage() + " in " + json);
    }
}
