/*
 * Volley error listener for AgendaConfigurar that shows a long toast with the fixed text "Error "
 * for any failure, leaving the screen's panels unchanged.
 */
package app.agenda;

import android.widget.Toast;

import com.evnoro.evnoro.Agenda.AgendaConfigurar;

public class AgendaConfigErrorCallback implements com.android.volley.Response.ErrorListener {
	public final AgendaConfigurar screen;

	public AgendaConfigErrorCallback(final AgendaConfigurar screen) {
		this.screen = screen;
	}

	@Override
	public void onErrorResponse(final com.android.volley.VolleyError error) {
		Toast.makeText(screen.getApplicationContext(), "Error ", Toast.LENGTH_LONG).show();
	}
}
