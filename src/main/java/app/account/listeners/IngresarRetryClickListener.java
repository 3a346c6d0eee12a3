package app.account.listeners;

import android.view.View;

import com.evnoro.evnoro.Cuenta.Ingresar;

public class IngresarRetryClickListener implements View.OnClickListener {
    public final Ingresar ingresar;

    public IngresarRetryClickListener(Ingresar ingresar) {
        this.ingresar = ingresar;
    }

    @Override
    public void onClick(View view) {
        // Runs whichever retryAction the activity holds when the click happens.
        ingresar.retryAction.run();
    }
}
