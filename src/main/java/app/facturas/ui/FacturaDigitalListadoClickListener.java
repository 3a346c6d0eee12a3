package app.facturas.ui;

import android.view.View;

import com.evnoro.evnoro.facturadigital.FacturaDigitalListado;

/**
 * Every click, from any view, goes to the back action of the FacturaDigitalListado screen.
 */
public class FacturaDigitalListadoClickListener implements View.OnClickListener {

	public final FacturaDigitalListado listado;

	public FacturaDigitalListadoClickListener(FacturaDigitalListado listado) {
		this.listado = listado;
	}

	public void onClick(View v) {
		listado.getOnBackPressedDispatcher().onBackPressed();
	}
}
