/*
 * Fills the DatosCuenta form from a loaded account reply. Text fields come from the first element
 * of datos. A spinner of account types is built from the tipos array, with the account's current
 * type selected. The form is shown before parsing starts. A failure in the types part still leaves
 * the text fields filled, while a failure in datos goes to FormFieldHelper.logParseError. Without
 * configuration permission, the form is hidden behind a message.
 */
package app.account.listeners;

import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;

import com.evnoro.evnoro.Cuenta.DatosCuenta;
import com.evnoro.evnoro.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.types.AccountTypeItem;
import app.common.forms.support.FormFieldHelper;

import com.android.volley.Response;

public class DatosCuentaLoadListener implements Response.Listener<JSONObject> {

    public final DatosCuenta cuenta;

    public DatosCuentaLoadListener(DatosCuenta cuenta) {
        this.cuenta = cuenta;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) return;

        DatosCuenta cuenta = this.cuenta;
        // Panels swap before any parsing, so even a reply that fails to parse leaves the form
        // visible.
        cuenta.panelmensaje.setVisibility(View.GONE);
        cuenta.panelcontenido.setVisibility(View.VISIBLE);

        try {
            JSONObject resultItem = (JSONObject) response.getJSONArray("datos").get(0);
            // Html.fromHtml renders markup and entities from the reply instead of showing them as
            // raw text.
            cuenta.nombreestablecimiento.setText(Html.fromHtml(resultItem.getString("nombreestablecimiento").toString()));
            cuenta.direccion.setText(Html.fromHtml(resultItem.getString("direccion").toString()));
            cuenta.telefono.setText(Html.fromHtml(resultItem.getString("telefono").toString()));
            cuenta.descripcion.setText(Html.fromHtml(resultItem.getString("descripcion").toString()));
            cuenta.instagram.setText(Html.fromHtml(resultItem.getString("instagram").toString()));
            cuenta.facebook.setText(Html.fromHtml(resultItem.getString("facebook").toString()));

            // The fields above are already filled when this hides the form, so they stay set
            // behind the message.
            if (resultItem.getString("permiso_editarconfiguracion").toString().equals("0")) {
                cuenta.panelmensaje.setVisibility(View.VISIBLE);
                cuenta.panelcontenido.setVisibility(View.GONE);
                cuenta.progressBar.setVisibility(View.GONE);
                cuenta.mensaje.setText("El usuario no tiene permisos para configurar opciones del sistema");
            }

            // The types list has its own try, so a missing or bad tipos array leaves the spinner
            // without a new adapter while the text fields keep their values.
            try {
                JSONArray planes = response.getJSONArray("tipos");
                ArrayList<AccountTypeItem> list = new ArrayList<AccountTypeItem>();
                int currentIndex = 0;
                for (int i = 0; i < planes.length(); i++) {
                    JSONObject item = (JSONObject) planes.get(i);

                    AccountTypeItem accountTypeItem = new AccountTypeItem(Html.fromHtml(item.getString("nombre")).toString(), item.getInt("tipo_id"));
                    list.add(accountTypeItem);

                    // preselect the account's current type
                    if (resultItem.getInt("tipo_cuenta") == item.getInt("tipo_id")) {
                        // A later match overwrites an earlier one. With no match currentIndex
                        // stays 0: for example, types with tipo_id 3 and 5 and a tipo_cuenta of 7
                        // select the first type.
                        currentIndex = i;
                    }

                    String planNombre = item.getString("nombre");
                }

                ArrayAdapter<AccountTypeItem> dataAdapter = new ArrayAdapter(cuenta.getApplicationContext(), R.layout.my_spinner_dropdown_item, list);
                dataAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
                cuenta.spinner.setAdapter(dataAdapter);
                // currentIndex lines up with the adapter, because each item is added at position i.
                cuenta.spinner.setSelection(currentIndex);

            } catch (JSONException e) {
                e.printStackTrace();
                e.getMessage();
            }

        } catch (JSONException e) {
            FormFieldHelper.logParseError(e, response);
        }
    }
}
