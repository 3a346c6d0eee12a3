package app.turno.listeners;

import android.view.View;

import com.evnoro.evnoro.Turno.unTurnoListaClientes;

/**
 * Forwards every click on the client list screen to its actionHandler; the view is ignored.
 */
public class ClientesClickListener implements View.OnClickListener {

    public final unTurnoListaClientes clientes;

    public ClientesClickListener(unTurnoListaClientes clientes) {
        this.clientes = clientes;
    }

    @Override
    public void onClick(View v) {

        clientes.actionHandler.a();
    }

}
