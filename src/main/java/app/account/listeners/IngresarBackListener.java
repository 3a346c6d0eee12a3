/*
 * Bound to one Ingresar activity at construction, each click goes through its
 * OnBackPressedDispatcher, which is the same path the system Back key takes.
 */
package app.account.listeners;

import android.view.View;

import com.evnoro.evnoro.Cuenta.Ingresar;

public class IngresarBackListener implements View.OnClickListener {
    public final Ingresar ingresar;

    public IngresarBackListener(Ingresar ingresar) {
        this.ingresar = ingresar;
    }

    @Override
    public void onClick(View view) {
        // The toolbar's up arrow goes back.
        ingresar.getOnBackPressedDispatcher().onBackPressed();
    }
}
