/*
 * Fills the SitiowebTurnos settings form from the first element of the reply's feed array. This
 * covers the site address, the registration note, the checkbox flags, the notification and format
 * options limited by plan_id, the registration-method spinner and an edit-permission check. Panels
 * are swapped to show the form before parsing. The final block sets the visibility of the
 * registration-detail controls from the registrodesdeweb checkbox, whether or not parsing
 * succeeded. A missing key stops filling at that point and switches to an error message instead.
 */
package app.account.listeners;

import android.text.Html;
import android.view.View;

import com.evnoro.evnoro.Cuenta.SitiowebTurnos;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public class SitiowebTurnosLoadListener implements Response.Listener<JSONObject> {

    public final SitiowebTurnos turnos;

    public SitiowebTurnosLoadListener(SitiowebTurnos turnos) {
        this.turnos = turnos;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A null reply leaves the screen untouched, including the waiting message panel.
        if (response == null) return;

        SitiowebTurnos turnos = this.turnos;
        // The form is shown first, because the permission and parse-failure branches below may
        // hide it again, and this order lets them have the last word.
        turnos.messagePanel.setVisibility(View.GONE);
        turnos.contentPanel.setVisibility(View.VISIBLE);

        try {
            // Only element 0 of feed is read; an empty or missing array throws and lands in the
            // catch below.
            JSONObject resultItem = (JSONObject) response.getJSONArray("feed").get(0);

            // nombre gets web_url as plain text, while aclaracion renders the HTML markup from
            // web_detalleregistro.
            turnos.nombre.setText(resultItem.getString("web_url"));
            turnos.aclaracion.setText(Html.fromHtml(resultItem.getString("web_detalleregistro")));
            // uriweb carries the full scheme, while the displayed text leaves it out; both end
            // with the same web_url value.
            turnos.uriweb = "https://www.turnos.example/" + resultItem.getString("web_url");
            turnos.urlsitioweb.setText("turnos.example/" + resultItem.getString("web_url"));
            // Each flag is checked only when its value is exactly the string "1"; "0", "true" or
            // any other text unchecks it.
            if (resultItem.getString("web_registrodesdeweb").toString().equals("1")) {
                turnos.registrodesdeweb.setChecked(true);
            } else {
                turnos.registrodesdeweb.setChecked(false);
            }
            if (resultItem.getString("web_cdomicilio").toString().equals("1")) {
                turnos.compocdomicilio.setChecked(true);
            } else {
                turnos.compocdomicilio.setChecked(false);
            }
            if (resultItem.getString("web_cdocumento").toString().equals("1")) {
                turnos.compocdocumento.setChecked(true);
            } else {
                turnos.compocdocumento.setChecked(false);
            }
            if (resultItem.getString("web_cemail").toString().equals("1")) {
                turnos.compocemail.setChecked(true);
            } else {
                turnos.compocemail.setChecked(false);
            }
            if (resultItem.getString("web_ctelefono").toString().equals("1")) {
                turnos.compoctelefono.setChecked(true);
            } else {
                turnos.compoctelefono.setChecked(false);
            }
            if (resultItem.getString("web_ccelular").toString().equals("1")) {
                turnos.compoccelular.setChecked(true);
            } else {
                turnos.compoccelular.setChecked(false);
            }
            if (resultItem.getString("web_ccelular").toString().equals("1")) {
                turnos.compoccelular.setChecked(true);
            } else {
                turnos.compoccelular.setChecked(false);
            }
            if (resultItem.getString("web_cobrasocial").toString().equals("1")) {
                turnos.compocobrasocial.setChecked(true);
            } else {
                turnos.compocobrasocial.setChecked(false);
            }
            if (resultItem.getString("web_cfechanacimiento").toString().equals("1")) {
                turnos.compocfechanacimiento.setChecked(true);
            } else {
                turnos.compocfechanacimiento.setChecked(false);
            }
            if (resultItem.getString("web_instagram").toString().equals("1")) {
                turnos.compoinstagram.setChecked(true);
            } else {
                turnos.compoinstagram.setChecked(false);
            }

            // plan 0 cannot use new-registration notifications or choose the web format
            if (resultItem.getInt("plan_id") == 0) {
                // The switch is unchecked before being disabled, so it shows off even when
                // web_notificarmenuevosregistros is "1".
                turnos.webnotificarsuscripcion.setChecked(false);
                turnos.webnotificarsuscripcion.setEnabled(false);
                turnos.spinertiporegistro.setEnabled(true);
                turnos.spinerformatoweb.setEnabled(false);
                // For plan 0 the format spinner is forced to item 0, whatever
                // web_primerocalendarioomotivo holds; nnotificar is hidden in both branches.
                turnos.spinerformatoweb.setSelection(0);
                turnos.nnotificar.setVisibility(View.GONE);
            } else {
                turnos.webnotificarsuscripcion.setEnabled(true);
                turnos.spinertiporegistro.setEnabled(true);
                turnos.spinerformatoweb.setEnabled(true);
                turnos.nnotificar.setVisibility(View.GONE);

                // The stored notification flag and format choice reach the controls only on plans
                // other than 0.
                if (resultItem.getString("web_notificarmenuevosregistros").toString().equals("1")) {
                    turnos.webnotificarsuscripcion.setChecked(true);
                } else {
                    turnos.webnotificarsuscripcion.setChecked(false);
                }

                // "0" selects item 0 and any other value selects item 1; for example, "2" still
                // selects item 1.
                if (resultItem.getString("web_primerocalendarioomotivo").toString().equals("0")) {
                    turnos.spinerformatoweb.setSelection(0);
                } else {
                    turnos.spinerformatoweb.setSelection(1);
                }
            }

            // Item 0 is set first as a default, so a web_metodoingreso outside "0", "1" and "2",
            // such as "5", leaves the first method selected.
            turnos.spinertiporegistro.setSelection(0);
            if (resultItem.getString("web_metodoingreso").toString().equals("0")) {
                turnos.spinertiporegistro.setSelection(0);

            } else if (resultItem.getString("web_metodoingreso").toString().equals("1")) {
                turnos.spinertiporegistro.setSelection(1);

            } else if (resultItem.getString("web_metodoingreso").toString().equals("2")) {
                turnos.spinertiporegistro.setSelection(2);
            }

            // Without edit permission, the filled form is hidden behind the message panel, and the
            // progress bar is hidden so only the text remains.
            if (resultItem.getString("permiso_editarconfiguracion").toString().equals("0")) {
                turnos.messagePanel.setVisibility(View.VISIBLE);
                turnos.contentPanel.setVisibility(View.GONE);
                turnos.progressBar.setVisibility(View.GONE);
                turnos.mensaje.setText("El usuario no tiene permisos para configurar opciones del sistema");
            }

            resultItem.getString("web_registrodesdeweb").toString();

        } catch (JSONException localJSONException) {
            // A reply that cannot be read leaves the form hidden, so a save cannot store the
            // half-filled values.
            localJSONException.printStackTrace();
            turnos.messagePanel.setVisibility(View.VISIBLE);
            turnos.contentPanel.setVisibility(View.GONE);
            turnos.progressBar.setVisibility(View.GONE);
            turnos.mensaje.setText("No se pudieron leer los datos del sitio web");
        }

        // This runs after both the normal path and the catch, reading the checkbox as it stands;
        // if parsing failed before web_registrodesdeweb was read, the checkbox keeps its earlier
        // state.
        if (turnos.registrodesdeweb.isChecked()) {
            turnos.tdatosrequeridos.setVisibility(View.VISIBLE);
            turnos.webnotificarsuscripcion.setVisibility(View.VISIBLE);
            turnos.taclaracion.setVisibility(View.VISIBLE);
            turnos.aclaracion.setVisibility(View.VISIBLE);
            turnos.taclaraciond.setVisibility(View.VISIBLE);
            turnos.compocdomicilio.setVisibility(View.VISIBLE);
            turnos.compocdocumento.setVisibility(View.VISIBLE);
            turnos.compocemail.setVisibility(View.VISIBLE);
            turnos.compoctelefono.setVisibility(View.VISIBLE);
            turnos.compoccelular.setVisibility(View.VISIBLE);
            turnos.compoccelular.setVisibility(View.VISIBLE);
            turnos.compocobrasocial.setVisibility(View.VISIBLE);
            turnos.compocfechanacimiento.setVisibility(View.VISIBLE);
            turnos.compoinstagram.setVisibility(View.VISIBLE);
            // Returning here keeps the hiding block below for the unchecked case only.
            return;
        }
        // When registration from the web is off, the note, the notification switch and every
        // required-field checkbox are hidden, though their checked states stay as loaded.
        turnos.tdatosrequeridos.setVisibility(View.GONE);
        turnos.webnotificarsuscripcion.setVisibility(View.GONE);
        turnos.taclaracion.setVisibility(View.GONE);
        turnos.aclaracion.setVisibility(View.GONE);
        turnos.taclaraciond.setVisibility(View.GONE);
        turnos.compocdomicilio.setVisibility(View.GONE);
        turnos.compocdocumento.setVisibility(View.GONE);
        turnos.compocemail.setVisibility(View.GONE);
        turnos.compoctelefono.setVisibility(View.GONE);
        turnos.compoccelular.setVisibility(View.GONE);
        turnos.compoccelular.setVisibility(View.GONE);
        turnos.compocobrasocial.setVisibility(View.GONE);
        turnos.compocfechanacimiento.setVisibility(View.GONE);
        turnos.compoinstagram.setVisibility(View.GONE);
    }
}
