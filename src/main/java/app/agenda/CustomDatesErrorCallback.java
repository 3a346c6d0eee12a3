/*
 * Volley error listener for the custom dates screen: on any failure it hides the message panel and
 * shows the content panel, showing the user no error text.
 */
package app.agenda;

import android.view.View;

import com.evnoro.evnoro.Agenda.ListaFechasPersonalizadas;

public class CustomDatesErrorCallback implements com.android.volley.Response.ErrorListener {
	public final ListaFechasPersonalizadas screen;

	public CustomDatesErrorCallback(final ListaFechasPersonalizadas listaFechasPersonalizadas) {
		screen = listaFechasPersonalizadas;
	}

	@Override
	public void onErrorResponse(final com.android.volley.VolleyError error) {
		final String tag = screen.debugTag;

		screen.panelMensaje.setVisibility(View.GONE);
		screen.panelContenido.setVisibility(View.VISIBLE);
	}
}
