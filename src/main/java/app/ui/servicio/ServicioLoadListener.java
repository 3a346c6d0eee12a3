package app.ui.servicio;

import android.text.Html;
import android.view.View;

import com.evnoro.evnoro.Servicio.Servicio;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the service screen from the first "datos" element. Titles and details are rendered as
 * HTML.
 */
public class ServicioLoadListener implements Response.Listener<JSONObject> {

    public final Servicio servicio;

    public ServicioLoadListener(Servicio servicio)
    {
        this.servicio = servicio;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject jsonObject = response;

        // A null response changes nothing on screen.
        if (jsonObject!= null) {
            Servicio we = servicio;
            we.messagePanel.setVisibility(View.GONE);
            we.contentPanel.setVisibility(View.VISIBLE);

            try {

                JSONArray jsonArray = jsonObject.getJSONArray("datos");
                JSONObject jsonObjectVO = (JSONObject) jsonArray.get(0);

                we.freeTitle.setText(Html.fromHtml(jsonObjectVO.getString("titulogratis").toString()));
                we.freeDetail.setText(Html.fromHtml(jsonObjectVO.getString("detallegratis").toString()));
                we.paidTitle.setText(Html.fromHtml(jsonObjectVO.getString("titulopago").toString()));
                we.paidDetail.setText(Html.fromHtml( jsonObjectVO.getString("detallepago").toString()));

                // For "servicio" "0", only the subscribe button shows. Any other value relabels
                // the paid button and leaves its visibility as it was.
                if(jsonObjectVO.getString("servicio").toString().equals("0"))
                {
                    we.freeButton.setVisibility(View.GONE);
                    we.paidButton.setVisibility(View.VISIBLE);
                    we.paidButton.setText("SUSCRIBIRSE");
                }
                else
                {
                    we.freeButton.setVisibility(View.GONE);
                    we.paidButton.setText("MODIFICAR / GENERAR CUPÓN PAGO");
                }

                // A "0" permission hides the content even though the fields above were already
                // filled.
                if(jsonObjectVO.getString("permiso_editarconfiguracion").toString().equals("0"))
                {
                    we.messagePanel.setVisibility(View.VISIBLE);
                    we.contentPanel.setVisibility(View.GONE);
                    we.progressBar.setVisibility(View.GONE);
                    we.messageText.setText("El usuario no tiene permisos para configurar opciones del sistema");
                }

            }
            catch (JSONException e)
            {
                // A missing key stops parsing partway. Fields set before it keep their new text,
                // and the content panel stays visible.
                e.getMessage();

            }

        }

    }

}
