/*
 * Keeps the MotivoDialogFragment it was built with, so a click runs the static sendMotivo for that
 * particular dialog instance.
 */
package app.agenda;

import android.view.View;

@SuppressWarnings("FieldCanBeLocal")
public class SaveClickListener implements View.OnClickListener {

    public final MotivoDialogFragment owner;

    public SaveClickListener(MotivoDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Delegates to the static MotivoDialogFragment.sendMotivo with the owning dialog.
        MotivoDialogFragment.sendMotivo(this.owner);
    }
}
