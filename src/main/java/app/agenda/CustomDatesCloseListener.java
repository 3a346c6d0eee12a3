/*
 * Close button for ListaFechasPersonalizadas that routes through the back dispatcher without
 * setting a result, unlike the agenda close listeners.
 */
package app.agenda;

import android.view.View;

import com.evnoro.evnoro.Agenda.ListaFechasPersonalizadas;

// Escuchador del botón de cerrar la ventana
public class CustomDatesCloseListener implements View.OnClickListener {
	public final ListaFechasPersonalizadas screen;

	public CustomDatesCloseListener(final ListaFechasPersonalizadas listaFechasPersonalizadas) {
		screen = listaFechasPersonalizadas;
	}

	@Override
	public void onClick(final View v) {
		screen.getOnBackPressedDispatcher().onBackPressed();
	}
}
