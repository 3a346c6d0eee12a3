/*
 * Shows one movement on the BriteTixDetalle screen from the server reply. A non-null reply first
 * reveals the content panel. The britetix_id then decides between showing the server's message and
 * filling the agenda, operation, amount, concept and entered-by fields. A JSON error is only
 * logged and keeps whatever panel state was set before it.
 */
package app.britetix;

import android.text.Html;
import android.view.View;

import com.android.volley.Response;
import com.evnoro.evnoro.BriteTix.BriteTixDetalle;

import org.json.JSONException;
import org.json.JSONObject;

public class DetalleResponseListener implements Response.Listener {

    public final BriteTixDetalle screen;
    public DetalleResponseListener(BriteTixDetalle activity) {
        this.screen = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject resp = (JSONObject) response;
        if (resp != null) {
            screen.contenidoPanel.setVisibility(View.VISIBLE);
            screen.mensajePanel.setVisibility(View.GONE);
            String ress = resp.toString();
            try {
                // Read as a string, so the check below compares text.
                String ok = resp.getString("britetix_id");
                // britetix_id "0" means no movement. The server's "mensaje" then replaces the
                // content panel.
                if (ok.equals("0")) {
                    screen.contenidoPanel.setVisibility(View.GONE);
                    screen.mensajePanel.setVisibility(View.VISIBLE);
                    screen.mensajeText.setText(resp.getString("mensaje"));
                } else {
                    // Each field is HTML-decoded. All fields share one try block, so a missing key
                    // leaves the fields after it unfilled.
                    screen.agendaNombreText.setText(Html.fromHtml(resp.getString("agendanombre")));
                    screen.operacionText.setText(Html.fromHtml(resp.getString("operacion")));
                    screen.importeText.setText(Html.fromHtml(resp.getString("importe")));
                    screen.conceptoText.setText(Html.fromHtml(resp.getString("concepto")));
                    screen.ingresadoPorText.setText(Html.fromHtml(resp.getString("ingresadopor")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                String salida = e.getMessage();
            }
        }
    }

}
