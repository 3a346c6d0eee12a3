/*
 * On a click it only dismisses the owning MotivoDialogFragment and sends nothing; the dialog is
 * fixed at construction.
 */
package app.agenda;

import android.view.View;

@SuppressWarnings("FieldCanBeLocal")
public class CancelClickListener implements View.OnClickListener {
    public final MotivoDialogFragment owner;

    public CancelClickListener(MotivoDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
