package app.agenda;

import android.app.Activity;
import android.view.View;

import com.evnoro.evnoro.Agenda.AgendaConfigurar;

/**
 * Escuchador del botón de cierre de <code>AgendaConfigurar</code>
 *
 */
public class AgendaConfigCloseListener implements View.OnClickListener {

	/**
	 * Referencia a <code>AgendaConfigurar</code>
	 */
	public final AgendaConfigurar screen;

	/**
	 * Constructor
	 *
	 * @param screen Referencia a <code>AgendaConfigurar</code>
	 */
	public AgendaConfigCloseListener(final AgendaConfigurar screen) {
		// Kept for onClick, which sets RESULT_OK before calling onBackPressed(), so the result is
		// already in place when the screen closes.
		this.screen = screen;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Establece el código de resultado
		screen.setResult(Activity.RESULT_OK);

		// Cierra la ventana
		screen.getOnBackPressedDispatcher().onBackPressed();
	}
}
