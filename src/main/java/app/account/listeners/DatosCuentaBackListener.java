/*
 * Forwards a click on the DatosCuenta toolbar's navigation icon to the activity's
 * OnBackPressedDispatcher, so registered back callbacks run before the default back handling.
 */
package app.account.listeners;

import android.view.View;

import com.evnoro.evnoro.Cuenta.DatosCuenta;

public class DatosCuentaBackListener implements View.OnClickListener {

    public final DatosCuenta cuenta;

    public DatosCuentaBackListener(DatosCuenta cuenta) {
        this.cuenta = cuenta;
    }

    @Override
    public void onClick(View view) {
        // The toolbar's up arrow goes back.
        cuenta.getOnBackPressedDispatcher().onBackPressed();
    }
}
