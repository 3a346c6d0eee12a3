/*
 * Routes a click to the Mapa activity's back dispatcher, so enabled back callbacks handle it first
 * and the activity's default back handling runs otherwise.
 */
package app.account.listeners;

import android.view.View;

import com.evnoro.evnoro.Cuenta.Mapa;

public class MapaBackListener implements View.OnClickListener {
    public final Mapa mapa;

    public MapaBackListener(Mapa mapa) {
        this.mapa = mapa;
    }

    @Override
    public void onClick(View view) {
        // The toolbar's up arrow goes back.
        mapa.getOnBackPressedDispatcher().onBackPressed();
    }
}
