package app.account.model;

import android.view.View;

import com.evnoro.evnoro.Config.MercadoPago;

/**
 * Any click is handed to the screen's back action; the view is ignored.
 */
public class MercadoPagoClickListener implements View.OnClickListener {
    public final MercadoPago screen;
    public MercadoPagoClickListener(MercadoPago screen) {
        this.screen = screen;
    }
    @Override
    public void onClick(View view) {
        screen.getOnBackPressedDispatcher().onBackPressed();
    }
}
