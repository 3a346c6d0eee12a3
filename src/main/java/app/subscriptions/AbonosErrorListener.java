/*
 * When a ListaAbonos request fails, swaps the message panel for the content panel so the screen
 * leaves its loading state. No error text appears and the items list stays as it was.
 */
package app.subscriptions;

import android.view.View;

import com.evnoro.evnoro.Abonos.ListaAbonos;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AbonosErrorListener implements Response.ErrorListener
{
    public final ListaAbonos abonos;

    public AbonosErrorListener(ListaAbonos abonos)
    {
        this.abonos = abonos;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        abonos.messagePanel.setVisibility(View.GONE); //ocultamos el panel que mostraba el progressbar
        abonos.contentPanel.setVisibility(View.VISIBLE);
    }
}
