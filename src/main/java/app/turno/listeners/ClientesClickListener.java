package app.turno.listeners;

import android.view.View;

import com.evnoro.evnoro.Turno.unTurnoListaClientes;

/**
 * Every click on the client list screen goes back, as the Back button does; the view is ignored.
 */
public class ClientesClickListener implements View.OnClickListener {

    public final unTurnoListaClientes clientes;

    public ClientesClickListener(unTurnoListaClientes clientes) {
        this.clientes = clientes;
    }

    @Override
    public void onClick(View v) {

        clientes.getOnBackPressedDispatcher().onBackPressed();
    }

}
