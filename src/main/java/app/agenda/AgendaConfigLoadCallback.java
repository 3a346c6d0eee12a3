/*
 * Volley success listener that fills the AgendaConfigurar screen from the first object of the
 * response's "datos" array, writing straight into the screen's public views. It first swaps the
 * message panel for the content panel, then applies, in order, the edit permission, plan gating,
 * spinner positions, texts, payment switches and the seven weekday summaries. Later steps override
 * visibility set by earlier ones, so reordering them changes what the user sees. A JSONException
 * stops the remaining steps but keeps every change already applied.
 */
package app.agenda;

import android.text.Html;
import android.widget.RelativeLayout;

import com.evnoro.evnoro.Agenda.AgendaConfigurar;

import app.account.types.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgendaConfigLoadCallback implements com.android.volley.Response.Listener<JSONObject> {
	public final AgendaConfigurar screen;

	public AgendaConfigLoadCallback(final AgendaConfigurar agendaConfigurar) {
		screen = agendaConfigurar;
	}

	@Override
	public void onResponse(final JSONObject response) {
		final JSONObject json = response;

		// A null response leaves both panels exactly as they were.
		if (json != null) {

			screen.messagePanel.setVisibility(RelativeLayout.GONE);
			screen.contentPanel.setVisibility(RelativeLayout.VISIBLE);

			try {
				final JSONArray datos = json.getJSONArray("datos");
				// An empty "datos" array makes get(0) throw JSONException, so no field is filled
				// while the content panel stays visible with its default values.
				final JSONObject res = (JSONObject) datos.get(0);

				// These reads throw into the catch when either key is absent, before any field
				// below is touched.
				res.getString("establecimiento_id");
				res.getString("plan_id");

				// Permission "0" shows the message panel and hides content and progress bar, yet
				// the steps below still fill the now hidden views.
				if (res.getString("permisoeditar").toString().equals("0")) {
					screen.messagePanel.setVisibility(RelativeLayout.VISIBLE);
					screen.contentPanel.setVisibility(RelativeLayout.GONE);
					screen.progressBar.setVisibility(RelativeLayout.GONE);
					screen.messageText.setText("El usuario no tiene permisos para configurar la agenda");
				}

				// The else branch re-enables and shows the amount views but leaves bankDetailBox
				// and bankDetail to the requiereseniaotrosmedios check further down.
				if (res.getString("plan_id").toString().equals("0")) {
					screen.seniaSwitch.setEnabled(false);
					screen.releaseSwitch.setEnabled(false);
					screen.releaseTimeSpinner.setEnabled(false);
					screen.bankSwitch.setEnabled(false);

					screen.seniaSwitch.setText("Cobrar seña para confirmar el turno ( No disponible en el servicio gratuito )");
					screen.releaseSwitch.setText("Liberar turno si no se confirma seña ( No disponible en el servicio gratuito )");
					screen.bankSwitch.setText("Banco (y otros medios de pago) ( No disponible en el servicio gratuito )");

					screen.seniaAmountLabel.setVisibility(RelativeLayout.GONE);
					screen.seniaAmountDetail.setVisibility(RelativeLayout.GONE);
					screen.seniaAmountField.setVisibility(RelativeLayout.GONE);
					screen.bankDetailBox.setVisibility(RelativeLayout.GONE);
					screen.bankDetail.setVisibility(RelativeLayout.GONE);

					screen.monthLimitSpinner.setVisibility(RelativeLayout.GONE);
				} else {
					screen.seniaSwitch.setEnabled(true);
					screen.releaseSwitch.setEnabled(true);
					screen.releaseTimeSpinner.setEnabled(true);
					screen.bankSwitch.setEnabled(true);

					screen.seniaAmountLabel.setVisibility(RelativeLayout.VISIBLE);
					screen.monthLimitSpinner.setVisibility(RelativeLayout.VISIBLE);
					screen.seniaAmountDetail.setVisibility(RelativeLayout.VISIBLE);
					screen.seniaAmountField.setVisibility(RelativeLayout.VISIBLE);
				}

				// Each stored number is used directly as the spinner position, so "3" selects the
				// fourth entry; when DeviceInfo.isBlank reports the value blank, position 0 is
				// selected instead.
				if (!DeviceInfo.isBlank(res.getString("web_limiteturnossinconfirmar").toString()))
					screen.turnLimitSpinner.setSelection(Integer.valueOf(res.getString("web_limiteturnossinconfirmar").toString()));
				else
					screen.turnLimitSpinner.setSelection(0);

				if (!DeviceInfo.isBlank(res.getString("web_tiempomaxdias").toString()))
					screen.maxTimeSpinner.setSelection(Integer.valueOf(res.getString("web_tiempomaxdias").toString()));
				else
					screen.maxTimeSpinner.setSelection(0);

				if (!DeviceInfo.isBlank(res.getString("web_tiempomaxconfig").toString()))
					screen.webMaxConfigSpinner.setSelection(Integer.valueOf(res.getString("web_tiempomaxconfig").toString()));
				else
					screen.webMaxConfigSpinner.setSelection(0);


				if (!DeviceInfo.isBlank(res.getString("web_tiempomindias").toString()))
					screen.minTimeSpinner.setSelection(Integer.valueOf(res.getString("web_tiempomindias").toString()));
				else
					screen.minTimeSpinner.setSelection(0);

				if (!DeviceInfo.isBlank(res.getString("web_tiempominhoras").toString()))
					screen.minHoursSpinner.setSelection(Integer.valueOf(res.getString("web_tiempominhoras").toString()));
				else
					screen.minHoursSpinner.setSelection(0);

				if (!DeviceInfo.isBlank(res.getString("web_limiteturnosxmes").toString()))
					screen.monthLimitSpinner.setSelection(Integer.valueOf(res.getString("web_limiteturnosxmes").toString()));
				else
					screen.monthLimitSpinner.setSelection(0);

				// Must run after webMaxConfigSpinner gets its loaded position: position 0 shows
				// maxTimeSpinner, any other position hides it.
				if (screen.webMaxConfigSpinner.getSelectedItemPosition() == 0)
					screen.maxTimeSpinner.setVisibility(RelativeLayout.VISIBLE);
				else
					screen.maxTimeSpinner.setVisibility(RelativeLayout.GONE);

				screen.webNameText.setText(res.getString("nombreweb").toString());
				// fromHtml followed by toString decodes entities and drops markup so the editable
				// field holds plain text, for example "A &amp; B" becomes "A & B".
				screen.agendaNameField.setText(Html.fromHtml(res.getString("nombreagenda").toString()).toString());

				// Runs after plan gating with no branch that hides, so "1" makes the amount and
				// release views visible again even on plan "0".
				if (res.getString("requieresenia").toString().equals("1")) {
					screen.seniaSwitch.setChecked(true);

					screen.seniaAmountLabel.setVisibility(RelativeLayout.VISIBLE);
					screen.releaseSwitch.setVisibility(RelativeLayout.VISIBLE);
					screen.releaseTimeSpinner.setVisibility(RelativeLayout.VISIBLE);
					screen.seniaAmountDetail.setVisibility(RelativeLayout.VISIBLE);
					screen.seniaAmountField.setVisibility(RelativeLayout.VISIBLE);

				} else
					screen.seniaSwitch.setChecked(false);

				if (res.getString("requiereseniaotrosmedios").toString().equals("1")) {
					screen.bankDetail.setVisibility(RelativeLayout.VISIBLE);
					screen.bankDetailBox.setVisibility(RelativeLayout.VISIBLE);
					screen.seniaAmountLabel.setVisibility(RelativeLayout.VISIBLE);
					screen.releaseSwitch.setVisibility(RelativeLayout.VISIBLE);
					screen.releaseTimeSpinner.setVisibility(RelativeLayout.VISIBLE);
					screen.seniaAmountDetail.setVisibility(RelativeLayout.VISIBLE);
					screen.seniaAmountField.setVisibility(RelativeLayout.VISIBLE);
					screen.bankSwitch.setChecked(true);
					screen.bankDetailBox.setText(Html.fromHtml(res.getString("seniaotrosmediosaclaracion").toString().replaceAll("\n", "<br>")));
				} else {
					screen.bankDetail.setVisibility(RelativeLayout.GONE);
					screen.bankDetailBox.setVisibility(RelativeLayout.GONE);
					screen.bankSwitch.setChecked(false);
					screen.bankDetailBox.setText("");
				}

				if (res.getString("liberarturno").toString().equals("1"))
					screen.releaseSwitch.setChecked(true);
				else
					screen.releaseSwitch.setChecked(false);

				// Trace for plan "0" with requiereseniaotrosmedios "1": the block above shows the
				// bank and amount views, this block hides bankDetailBox, bankDetail and
				// seniaAmountField again, while seniaAmountLabel and seniaAmountDetail stay
				// visible next to disabled switches.
				if (res.getString("plan_id").toString().equals("0")) {
					screen.bankDetailBox.setVisibility(RelativeLayout.GONE);
					screen.bankDetail.setVisibility(RelativeLayout.GONE);
					screen.seniaAmountField.setVisibility(RelativeLayout.GONE);
				}

				if (!DeviceInfo.isBlank(res.getString("tliberarturno").toString()))
					screen.releaseTimeSpinner.setSelection(Integer.valueOf(res.getString("tliberarturno").toString()));
				else
					screen.releaseTimeSpinner.setSelection(0);

				if (!DeviceInfo.isBlank(res.getString("web_cancelarturnos").toString()))
					screen.cancelSpinner.setSelection(Integer.valueOf(res.getString("web_cancelarturnos").toString()));
				else
					screen.cancelSpinner.setSelection(0);

				screen.seniaAmountField.setText(res.getString("montosenia").toString());

				// Only "0" hides the web bookings panel; any other value, including an empty one,
				// checks the switch and shows it.
				if (res.getString("permiteturnosweb").toString().equals("0")) {
					screen.webTurnosSwitch.setChecked(false);
					screen.webTurnosPanel.setVisibility(RelativeLayout.GONE);
				} else {
					screen.webTurnosSwitch.setChecked(true);
					screen.webTurnosPanel.setVisibility(RelativeLayout.VISIBLE);
				}


				// Any value other than "0" checks the switch; the confirmation switch below
				// follows the same rule.
				if (res.getString("web_permiteturnosmultiples").toString().equals("0"))
					screen.multipleTurnosSwitch.setChecked(false);
				else
					screen.multipleTurnosSwitch.setChecked(true);

				if (res.getString("requiereconfirmarturno").toString().equals("0"))
					screen.confirmSwitch.setChecked(false);
				else
					screen.confirmSwitch.setChecked(true);

				// A day value shorter than two characters, such as "" or "-", gets the placeholder
				// prompt, while longer ones are rendered as HTML; all seven days use this rule.
				if (res.getString("lunes").toString().length() < 2)
					screen.mondayDetail.setText("Click aquí para configurar el horario");
				else
					screen.mondayDetail.setText(Html.fromHtml(res.getString("lunes").toString()));

				if (res.getString("martes").toString().length() < 2)
					screen.tuesdayDetail.setText("Click aquí para configurar el horario");
				else
					screen.tuesdayDetail.setText(Html.fromHtml(res.getString("martes").toString()));

				if (res.getString("miercoles").toString().length() < 2)
					screen.wednesdayDetail.setText("Click aquí para configurar el horario");
				else
					screen.wednesdayDetail.setText(Html.fromHtml(res.getString("miercoles").toString()));

				if (res.getString("jueves").toString().length() < 2)
					screen.thursdayDetail.setText("Click aquí para configurar el horario");
				else
					screen.thursdayDetail.setText(Html.fromHtml(res.getString("jueves").toString()));

				if (res.getString("viernes").toString().length() < 2)
					screen.fridayDetail.setText("Click aquí para configurar el horario");
				else
					screen.fridayDetail.setText(Html.fromHtml(res.getString("viernes").toString()));

				if (res.getString("sabado").toString().length() < 2)
					screen.saturdayDetail.setText("Click aquí para configurar el horario");
				else
					screen.saturdayDetail.setText(Html.fromHtml(res.getString("sabado").toString()));

				if (res.getString("domingo").toString().length() < 2)
					screen.sundayDetail.setText("Click aquí para configurar el horario");
				else
					screen.sundayDetail.setText(Html.fromHtml(res.getString("domingo").toString()));

			} catch (final JSONException e) {
				// The failure is only logged; the user gets no message and the screen keeps
				// whatever was already set.
				e.printStackTrace();
				e.getMessage();
			}
		}
	}
}
