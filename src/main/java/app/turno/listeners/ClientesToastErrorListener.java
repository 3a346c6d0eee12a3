/*
 * When a Volley request fails, shows a long toast of "Internet Error" followed by the error
 * message, using the screen's application context. A null message appears as the text null.
 */
package app.turno.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Turno.unTurnoListaClientes;

public class ClientesToastErrorListener implements Response.ErrorListener {

    public final unTurnoListaClientes listaClientes;

    public ClientesToastErrorListener(unTurnoListaClientes clientes) {
        this.listaClientes = clientes;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        Toast.makeText(listaClientes.getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
        error.getMessage();

    }

}
