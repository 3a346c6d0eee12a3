/*
 * Fills ListaAbonados from a server reply. Each "feed" entry becomes an AbonoItem in the
 * activity's shared items list, and the adapter is notified once at the end. The activity's
 * loading flag decides whether the list is replaced or appended to. An entry with abono_id 0 marks
 * an empty result and switches the screen to its help message.
 */
package app.subscriptions;

import android.text.Html;
import android.view.View;

import com.evnoro.evnoro.Abonos.ListaAbonados;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbonadosResponseListener implements Response.Listener
{
    public final ListaAbonados abonados;

    public AbonadosResponseListener(ListaAbonados abonados)
    {
        this.abonados = abonados;
    }

    @Override
    public void onResponse(Object response)
    {
        JSONObject jsonresponse = (JSONObject) response;

        if (jsonresponse != null)
        {
            abonados.messageText.setVisibility(View.GONE);

            try
            {
                JSONArray feedArray = jsonresponse.getJSONArray("feed");
                // With loading false, new entries are appended after the existing ones. With
                // loading true, the list starts empty.
                if (abonados.loading) abonados.items.clear();

                for (int i = 0; i < feedArray.length(); i++)
                {
                    JSONObject aNabono = (JSONObject) feedArray.get(i);

                    Integer id = aNabono.getInt("abono_id");
                    // Example: a feed holding one entry with abono_id 0 clears items and shows the
                    // "No hay abonos" text. A 0 entry after real ones would also clear those
                    // already added in this pass.
                    if ((id == 0)) //en caso de que no haya abonos respondemos con un "0"
                    {
                        abonados.items.clear();
                        abonados.messageText.setText(Html.fromHtml("<br><br>" + "No hay abonos.<br>Puede crear uno haciendo click en el icono (+)"));
                        abonados.contentPanel.setVisibility(View.VISIBLE);
                        abonados.messageText.setVisibility(View.VISIBLE); //mostramos el mensaje explicando al medico
                        abonados.descriptionText.setVisibility(View.VISIBLE);
                        abonados.messagePanel.setVisibility(View.GONE);
                    }
                    else
                    {
                        // Every listed field must be present. A missing one throws JSONException,
                        // which skips the remaining entries and the adapter notification, though
                        // items already added stay.
                        AbonoItem item = new AbonoItem(
                                aNabono.getInt("abono_id"),
                                aNabono.getInt("activo"),
                                aNabono.getInt("deben"),
                                aNabono.getInt("totalabonados"),
                                aNabono.getString("nombre"),
                                aNabono.getString("costo"),
                                aNabono.getString("abonolimitedeturnos"),
                                aNabono.getString("cantidadturnos"));
                        abonados.items.add(item);
                        abonados.contentPanel.setVisibility(View.VISIBLE);
                        abonados.messagePanel.setVisibility(View.GONE);
                        abonados.descriptionText.setVisibility(View.GONE);
                    }
                }

                // notify data changes to list adapter
                abonados.adapter.notifyDataSetChanged();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                e.getMessage();
            }
        }
    }
}
