package app.account.listeners;

import android.text.Html;
import android.view.View;

import com.evnoro.evnoro.Cuenta.SitiowebTurnos;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Fills the booking-site settings from the first "feed" element, then shows or hides the optional
 * fields to match the web-registration switch.
 */
public class SitiowebTurnosLoadListener implements Response.Listener<JSONObject> {

    public final SitiowebTurnos turnos;

    public SitiowebTurnosLoadListener(SitiowebTurnos turnos) {
        this.turnos = turnos;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) return;

        SitiowebTurnos turnos = this.turnos;
        turnos.messagePanel.setVisibility(View.GONE);
        // Content is made visible first; the permission check further down may hide it again.
        turnos.contentPanel.setVisibility(View.VISIBLE);

        try {
            // An empty "feed" array or any missing key throws. Controls set before that point keep
            // their new values, and the visibility block after the catch still runs.
            JSONObject resultItem = (JSONObject) response.getJSONArray("feed").get(0);

            turnos.nameField.setText(resultItem.getString("web_url"));
            turnos.clarificationField.setText(Html.fromHtml(resultItem.getString("web_detalleregistro")));
            // publicUrl carries the full scheme, while the displayed text leaves it out; both end
            // with the same web_url value.
            turnos.publicUrl = "https://www.turnos.example/" + resultItem.getString("web_url");
            turnos.siteUrlText.setText("turnos.example/" + resultItem.getString("web_url"));
            // Each flag counts as on only for the exact string "1"; any other value turns its
            // switch off.
            if (resultItem.getString("web_registrodesdeweb").toString().equals("1")) {
                turnos.webRegisterFromWebSwitch.setChecked(true);
            } else {
                turnos.webRegisterFromWebSwitch.setChecked(false);
            }
            if (resultItem.getString("web_cdomicilio").toString().equals("1")) {
                turnos.addressSwitch.setChecked(true);
            } else {
                turnos.addressSwitch.setChecked(false);
            }
            if (resultItem.getString("web_cdocumento").toString().equals("1")) {
                turnos.documentSwitch.setChecked(true);
            } else {
                turnos.documentSwitch.setChecked(false);
            }
            if (resultItem.getString("web_cemail").toString().equals("1")) {
                turnos.emailSwitch.setChecked(true);
            } else {
                turnos.emailSwitch.setChecked(false);
            }
            if (resultItem.getString("web_ctelefono").toString().equals("1")) {
                turnos.telephoneSwitch.setChecked(true);
            } else {
                turnos.telephoneSwitch.setChecked(false);
            }
            if (resultItem.getString("web_ccelular").toString().equals("1")) {
                turnos.mobileSwitch.setChecked(true);
            } else {
                turnos.mobileSwitch.setChecked(false);
            }
            if (resultItem.getString("web_ccelular").toString().equals("1")) {
                turnos.mobileSwitch.setChecked(true);
            } else {
                turnos.mobileSwitch.setChecked(false);
            }
            if (resultItem.getString("web_cobrasocial").toString().equals("1")) {
                turnos.socialInsuranceSwitch.setChecked(true);
            } else {
                turnos.socialInsuranceSwitch.setChecked(false);
            }
            if (resultItem.getString("web_cfechanacimiento").toString().equals("1")) {
                turnos.birthDateSwitch.setChecked(true);
            } else {
                turnos.birthDateSwitch.setChecked(false);
            }
            if (resultItem.getString("web_instagram").toString().equals("1")) {
                turnos.instagramSwitch.setChecked(true);
            } else {
                turnos.instagramSwitch.setChecked(false);
            }

            // plan 0 cannot use new-registration notifications or choose the web format
            if (resultItem.getInt("plan_id") == 0) {
                turnos.notifyNewRegistrationsSwitch.setChecked(false);
                turnos.notifyNewRegistrationsSwitch.setEnabled(false);
                // The registration type stays editable on every plan. Only the web format and
                // new-registration notifications depend on the plan.
                turnos.registrationTypeSpinner.setEnabled(true);
                turnos.webFormatSpinner.setEnabled(false);
                // Plan 0 forces format index 0 and turns notifications off, whatever the server
                // flags say.
                turnos.webFormatSpinner.setSelection(0);
                turnos.freeNotificationText.setVisibility(View.GONE);
            } else {
                turnos.notifyNewRegistrationsSwitch.setEnabled(true);
                turnos.registrationTypeSpinner.setEnabled(true);
                turnos.webFormatSpinner.setEnabled(true);
                turnos.freeNotificationText.setVisibility(View.GONE);

                if (resultItem.getString("web_notificarmenuevosregistros").toString().equals("1")) {
                    turnos.notifyNewRegistrationsSwitch.setChecked(true);
                } else {
                    turnos.notifyNewRegistrationsSwitch.setChecked(false);
                }

                // Format index 0 is chosen only for "0"; every other value selects index 1.
                if (resultItem.getString("web_primerocalendarioomotivo").toString().equals("0")) {
                    turnos.webFormatSpinner.setSelection(0);
                } else {
                    turnos.webFormatSpinner.setSelection(1);
                }
            }

            // The spinner is reset to 0 first, so a value other than "0", "1" or "2" still leaves
            // a defined choice.
            turnos.registrationTypeSpinner.setSelection(0);
            if (resultItem.getString("web_metodoingreso").toString().equals("0")) {
                turnos.registrationTypeSpinner.setSelection(0);

            } else if (resultItem.getString("web_metodoingreso").toString().equals("1")) {
                turnos.registrationTypeSpinner.setSelection(1);

            } else if (resultItem.getString("web_metodoingreso").toString().equals("2")) {
                turnos.registrationTypeSpinner.setSelection(2);
            }

            // This check runs after every control is filled, so the hidden form still holds the
            // loaded values.
            if (resultItem.getString("permiso_editarconfiguracion").toString().equals("0")) {
                turnos.messagePanel.setVisibility(View.VISIBLE);
                turnos.contentPanel.setVisibility(View.GONE);
                turnos.progressBar.setVisibility(View.GONE);
                turnos.messageText.setText("El usuario no tiene permisos para configurar opciones del sistema");
            }

            resultItem.getString("web_registrodesdeweb").toString();

        } catch (JSONException localJSONException) {
            // A parse failure is only printed. The panels stay as they were set before the
            // failure.
            localJSONException.printStackTrace();
            localJSONException.getMessage();
        }

        // The visibility below follows the switch's current state, not the raw flag. It also runs
        // after a parse failure, using whatever the switch held then.
        if (turnos.webRegisterFromWebSwitch.isChecked()) {
            turnos.requiredDataText.setVisibility(View.VISIBLE);
            turnos.notifyNewRegistrationsSwitch.setVisibility(View.VISIBLE);
            turnos.clarificationLabel.setVisibility(View.VISIBLE);
            turnos.clarificationField.setVisibility(View.VISIBLE);
            turnos.clarificationDetailLabel.setVisibility(View.VISIBLE);
            turnos.addressSwitch.setVisibility(View.VISIBLE);
            turnos.documentSwitch.setVisibility(View.VISIBLE);
            turnos.emailSwitch.setVisibility(View.VISIBLE);
            turnos.telephoneSwitch.setVisibility(View.VISIBLE);
            turnos.mobileSwitch.setVisibility(View.VISIBLE);
            turnos.mobileSwitch.setVisibility(View.VISIBLE);
            turnos.socialInsuranceSwitch.setVisibility(View.VISIBLE);
            turnos.birthDateSwitch.setVisibility(View.VISIBLE);
            turnos.instagramSwitch.setVisibility(View.VISIBLE);
            // The early return keeps the hiding block below from undoing the visibility just set.
            return;
        }
        turnos.requiredDataText.setVisibility(View.GONE);
        turnos.notifyNewRegistrationsSwitch.setVisibility(View.GONE);
        turnos.clarificationLabel.setVisibility(View.GONE);
        turnos.clarificationField.setVisibility(View.GONE);
        turnos.clarificationDetailLabel.setVisibility(View.GONE);
        turnos.addressSwitch.setVisibility(View.GONE);
        turnos.documentSwitch.setVisibility(View.GONE);
        turnos.emailSwitch.setVisibility(View.GONE);
        turnos.telephoneSwitch.setVisibility(View.GONE);
        turnos.mobileSwitch.setVisibility(View.GONE);
        turnos.mobileSwitch.setVisibility(View.GONE);
        turnos.socialInsuranceSwitch.setVisibility(View.GONE);
        turnos.birthDateSwitch.setVisibility(View.GONE);
        turnos.instagramSwitch.setVisibility(View.GONE);
    }
}
