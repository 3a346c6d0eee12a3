/*
 * Fills ListaAbonos from a server reply, turning each "feed" entry into an AbonoItem in the
 * activity's shared list and notifying its adapter once after the loop. The loading flag chooses
 * between replacing and appending. An abono_id of 0 marks an empty result and shows the help text
 * instead. The raw-typed listener casts the reply to JSONObject.
 */
package app.subscriptions;

import android.text.Html;
import android.view.View;

import com.evnoro.evnoro.Abonos.ListaAbonos;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbonosResponseListener implements Response.Listener
{
    public final ListaAbonos abonos;

    public AbonosResponseListener(ListaAbonos abonos)
    {
        this.abonos = abonos;
    }

    @Override
    public void onResponse(Object response)
    {
        JSONObject jsonresponse = (JSONObject) response;

        if (jsonresponse != null)
        {
            abonos.messageText.setVisibility(View.GONE);

            try
            {
                JSONArray feedArray = jsonresponse.getJSONArray("feed");
                // With loading true the list is rebuilt from scratch. Otherwise entries are added
                // after the existing ones.
                if (abonos.loading) abonos.items.clear();

                for (int i = 0; i < feedArray.length(); i++)
                {
                    JSONObject aNabono = (JSONObject) feedArray.get(i);

                    Integer id = aNabono.getInt("abono_id");
                    // Example: a feed of one entry with abono_id 0 leaves items empty and shows
                    // the message and description. A 0 entry after real ones also wipes those
                    // added earlier in this loop.
                    if ((id == 0)) //en caso de que no haya abonos respondemos con un "0"
                    {
                        abonos.items.clear();
                        abonos.messageText.setText(Html.fromHtml("<br><br>" + "No hay abonos.<br>Puede crear uno haciendo click en el icono (+)"));
                        abonos.contentPanel.setVisibility(View.VISIBLE);
                        abonos.messageText.setVisibility(View.VISIBLE); //mostramos el mensaje explicando al medico
                        abonos.descriptionText.setVisibility(View.VISIBLE);
                        abonos.messagePanel.setVisibility(View.GONE);
                    }
                    else
                    {
                        // A missing or non-numeric field throws JSONException, stopping the loop
                        // and skipping the adapter notification, while entries already added
                        // remain.
                        AbonoItem item = new AbonoItem(
                                aNabono.getInt("abono_id"),
                                aNabono.getInt("activo"),
                                aNabono.getInt("deben"),
                                aNabono.getInt("totalabonados"),
                                aNabono.getString("nombre"),
                                aNabono.getString("costo"),
                                aNabono.getString("abonolimitedeturnos"),
                                aNabono.getString("cantidadturnos"));
                        abonos.items.add(item);
                        abonos.contentPanel.setVisibility(View.VISIBLE);
                        abonos.messagePanel.setVisibility(View.GONE);
                        abonos.descriptionText.setVisibility(View.GONE);
                    }
                }

                // notify data changes to list adapter
                abonos.adapter.notifyDataSetChanged();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                e.getMessage();
            }
        }
    }
}
