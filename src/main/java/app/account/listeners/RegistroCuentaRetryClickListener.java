package app.account.listeners;

import android.view.View;

import com.evnoro.evnoro.Cuenta.RegistroCuenta;

public class RegistroCuentaRetryClickListener implements View.OnClickListener {
    public final RegistroCuenta cuenta;

    public RegistroCuentaRetryClickListener(RegistroCuenta cuenta) {
        this.cuenta = cuenta;
    }

    @Override
    public void onClick(View view) {
        // Runs whichever retryAction the activity holds when the click happens, not one captured
        // earlier.
        cuenta.retryAction.run();
    }
}
