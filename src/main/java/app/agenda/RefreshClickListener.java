package app.agenda;

import android.view.View;

@SuppressWarnings("FieldCanBeLocal")
public class RefreshClickListener implements View.OnClickListener {
    public final MotivoDialogFragment owner;

    public RefreshClickListener(MotivoDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
