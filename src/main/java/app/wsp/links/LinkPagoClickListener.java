package app.wsp.links;

import android.view.View;

import com.evnoro.evnoro.wsp.wspLinkdePago;

/**
 * Every click, from any view, goes to the back action of the wspLinkdePago page.
 */
public class LinkPagoClickListener implements View.OnClickListener{

    public final wspLinkdePago pago;


    public LinkPagoClickListener(wspLinkdePago pagina) {
        pago = pagina;
    }

    @Override
    public void onClick(View v) {
        pago.getOnBackPressedDispatcher().onBackPressed();
    }

}
