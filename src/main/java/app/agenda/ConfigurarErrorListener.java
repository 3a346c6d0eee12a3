/*
 * Reports a failed AgendaConfigurar request with a long toast of "Error " plus the Volley message.
 * Unlike the other error listeners, it changes no panel visibility.
 */
package app.agenda;

import android.widget.Toast;

import com.evnoro.evnoro.Agenda.AgendaConfigurar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ConfigurarErrorListener implements Response.ErrorListener
{
    public final AgendaConfigurar configurar;

    public ConfigurarErrorListener(AgendaConfigurar configurar)
    {
        this.configurar = configurar;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        Toast.makeText(configurar.getApplicationContext(), "Error " + error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
