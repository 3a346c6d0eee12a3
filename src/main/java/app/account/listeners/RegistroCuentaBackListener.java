/*
 * Holds the RegistroCuenta activity and, on a click, asks its OnBackPressedDispatcher to handle
 * back, so any callback registered there applies as it would for the Back key.
 */
package app.account.listeners;

import android.view.View;

import com.evnoro.evnoro.Cuenta.RegistroCuenta;

public class RegistroCuentaBackListener implements View.OnClickListener {
    public final RegistroCuenta cuenta;

    public RegistroCuentaBackListener(RegistroCuenta cuenta) {
        this.cuenta = cuenta;
    }

    @Override
    public void onClick(View view) {
        // The toolbar's up arrow goes back.
        cuenta.getOnBackPressedDispatcher().onBackPressed();
    }
}
