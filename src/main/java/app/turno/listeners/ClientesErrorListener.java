/*
 * When a Volley request fails, this makes the client list screen's status button and options view
 * visible again. The error itself is not shown to the user.
 */
package app.turno.listeners;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Turno.unTurnoListaClientes;

public class ClientesErrorListener implements Response.ErrorListener {

    public final unTurnoListaClientes clientes;

    public ClientesErrorListener(unTurnoListaClientes clientes) {
        this.clientes = clientes;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        error.getMessage();

        clientes.estadoButton.setVisibility(View.VISIBLE);
        clientes.opcionesView.setVisibility(View.VISIBLE);

    }

}
