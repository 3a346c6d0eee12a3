/*
 * Shows or hides a MotivoDialogFragment's day picker and its label from an AdapterView selection.
 * Position 0 hides both, any other position shows both, and clearing the selection changes
 * nothing.
 */
package app.agenda;

import android.view.View;
import android.widget.AdapterView;

@SuppressWarnings("FieldCanBeLocal")
public class ToggleVisibilityListener implements AdapterView.OnItemSelectedListener {

    public final MotivoDialogFragment owner;

    public ToggleVisibilityListener(MotivoDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        owner.dayPicker.setVisibility((i == 0 ? View.GONE : View.VISIBLE));
        owner.visibilityLabel.setVisibility((i == 0 ? View.GONE : View.VISIBLE));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
