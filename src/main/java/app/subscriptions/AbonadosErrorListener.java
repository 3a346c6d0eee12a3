/*
 * When a ListaAbonados request fails, hides the message panel and shows the content panel so the
 * screen leaves its loading state. It shows no error text and leaves the items list untouched.
 */
package app.subscriptions;

import android.view.View;

import com.evnoro.evnoro.Abonos.ListaAbonados;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AbonadosErrorListener implements Response.ErrorListener
{
    public final ListaAbonados abonados;

    public AbonadosErrorListener(ListaAbonados abonados)
    {
        this.abonados = abonados;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        abonados.messagePanel.setVisibility(View.GONE); //ocultamos el panel que mostraba el progressbar
        abonados.contentPanel.setVisibility(View.VISIBLE);
    }
}
