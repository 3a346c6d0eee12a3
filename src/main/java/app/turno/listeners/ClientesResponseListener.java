/*
 * Passes each non-null JSON reply, together with the screen it was built for, to
 * unTurnoListaClientes.handleCambioEstadoResponse. A null reply does nothing, and the cast assumes
 * a JSONObject, as ParsedJsonRequest delivers.
 */
package app.turno.listeners;

import com.evnoro.evnoro.Turno.unTurnoListaClientes;
import com.android.volley.Response;

import org.json.JSONObject;

public class ClientesResponseListener implements Response.Listener {

    public final unTurnoListaClientes clientes;

    public ClientesResponseListener(unTurnoListaClientes clientes) {
        this.clientes = clientes;
    }

    @Override
    public void onResponse(Object response) {

        JSONObject respuesta = (JSONObject) response;

        if (null != respuesta) {
            unTurnoListaClientes.handleCambioEstadoResponse(clientes, respuesta);
        }

    }

}
