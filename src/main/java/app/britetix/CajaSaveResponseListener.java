/*
 * Handles the save reply for the unBriteTix screen. A non-null reply restores the content panel
 * and toasts the server's "msg". The amount and concept inputs are cleared only when "ok" is "1",
 * and the save button is enabled again.
 */
package app.britetix;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.evnoro.evnoro.BriteTix.unBriteTix;

import org.json.JSONException;
import org.json.JSONObject;

public class CajaSaveResponseListener implements Response.Listener {

    public final unBriteTix screen;
    public CajaSaveResponseListener(unBriteTix activity) { this.screen = activity; }

    @Override
    public void onResponse(Object response) {
        JSONObject resp = (JSONObject) response;
        if (resp != null) {
            screen.contenidoPanel.setVisibility(View.VISIBLE);
            screen.mensajePanel.setVisibility(View.GONE);

            String ress = resp.toString();
            try {
                String ok = resp.getString("ok");
                // Any value other than "1" keeps the inputs as typed; the message is shown in both
                // cases.
                if (ok.equals("1")) {
                    screen.importeInput.setText("");
                    screen.conceptoInput.setText("");
                    Toast.makeText(screen.getApplicationContext(), resp.getString("msg"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(screen.getApplicationContext(), resp.getString("msg"), Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) { e.printStackTrace();
                String salida = e.getMessage(); }
            // Enabled again even after a JSON error; a null reply leaves the button disabled.
            screen.guardarButton.setEnabled(true);
        }
    }

}
