package app.agenda;

import android.content.DialogInterface;

// Escuchador de clics de la ventana de diálogo
public class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	/**
	 * Every button press is ignored here, and which is never read.
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
