package app.ui.servicio;

import android.view.View;

import com.evnoro.evnoro.Servicio.Servicio;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * On error, hides the message panel and shows the content. The error text is not displayed.
 */
public class ServicioErrorListener implements Response.ErrorListener {

    public final Servicio servicio;

    public ServicioErrorListener(Servicio servicio)
    {
        this.servicio = servicio;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        servicio.messagePanel.setVisibility(View.GONE);
        servicio.contentPanel.setVisibility(View.VISIBLE);
        error.getMessage();
    }

}
