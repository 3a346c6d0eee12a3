package app.agenda;

import com.evnoro.evnoro.Agenda.ListaFechasPersonalizadas;

import org.json.JSONObject;

// Carga la lista de fechas personalizadas
public class CustomDatesLoadCallback implements g.c.b.q_2.b {
	public final ListaFechasPersonalizadas screen;

	public CustomDatesLoadCallback(final ListaFechasPersonalizadas listaFechasPersonalizadas) {
		screen = listaFechasPersonalizadas;
	}

	@Override
	public void a(final Object response) {
		final JSONObject json = (JSONObject) response;

		// A null response changes nothing. Otherwise parsing and display are left to
		// ListaFechasPersonalizadas.loadFechas.
		if (json != null) {
			ListaFechasPersonalizadas.loadFechas(screen, json);

			final String tag = screen.debugTag;
		}
	}
}
