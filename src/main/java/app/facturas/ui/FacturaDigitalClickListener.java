package app.facturas.ui;

import android.view.View;

import com.evnoro.evnoro.facturadigital.facturaDigital;

/**
 * Every click, from any view, goes to the back action of the facturaDigital screen.
 */
public class FacturaDigitalClickListener implements View.OnClickListener {

    public final facturaDigital pantalla;


    public FacturaDigitalClickListener(facturaDigital facturaDigital) {
        pantalla = facturaDigital;
    }

    @Override
    public void onClick(View v) {
        pantalla.getOnBackPressedDispatcher().onBackPressed();
    }

}
