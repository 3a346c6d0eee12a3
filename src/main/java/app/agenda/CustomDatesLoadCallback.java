/*
 * Volley success listener that passes a non-null response, with the ListaFechasPersonalizadas
 * screen, to ListaFechasPersonalizadas.loadFechas for parsing and display; a null response does
 * nothing.
 */
package app.agenda;

import com.evnoro.evnoro.Agenda.ListaFechasPersonalizadas;

import org.json.JSONObject;

// Carga la lista de fechas personalizadas
public class CustomDatesLoadCallback implements com.android.volley.Response.Listener<JSONObject> {
	public final ListaFechasPersonalizadas screen;

	public CustomDatesLoadCallback(final ListaFechasPersonalizadas listaFechasPersonalizadas) {
		screen = listaFechasPersonalizadas;
	}

	@Override
	public void onResponse(final JSONObject response) {
		final JSONObject json = response;

		if (json != null) {
			ListaFechasPersonalizadas.loadFechas(screen, json);

			final String tag = screen.debugTag;
		}
	}
}
