/*
 * Edits one motivo of an agenda in a dialog and posts the result to the server. onCreateDialog
 * reads the current values from the fragment arguments, inflates the form, and fills its text
 * inputs, spinners and weekday picker. It also attaches click listeners to the save and cancel
 * buttons, built around this fragment. sendMotivo reads those same widgets back into a parameter
 * map, adds device identifiers, and queues a POST with listeners that hold this fragment.
 * handleSaveResponse shows the server's first message, asks the host MotivoConfigurar activity to
 * reload its motivos, and closes the dialog.
 */
package app.agenda;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ca.antonious.materialdaypicker.MaterialDayPicker;

import app.account.types.DeviceInfo;
import app.common.forms.support.FormFieldHelper;
import app.account.types.PrefsHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.evnoro.evnoro.Agenda.MotivoConfigurar;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MotivoDialogFragment extends DialogFragment {

    public Button saveButton, cancelButton;

    /**
     * The string and int fields from here to modality hold the argument values read in
     * onCreateDialog; the widgets are filled from them once.
     */
    public String description;
    public String cost;
    public String deposit;
    public String name;
    public EditText nameInput;

    public EditText costInput;
    public EditText depositInput;
    public Spinner visibilitySpinner;
    public Spinner chargeSpinner;
    public EditText descriptionInput;
    public EditText reminderInput;
    public String reminderNote;

    /**
     * Spinner positions: each stored int is passed straight to setSelection as an item index.
     */
    public int visibility;
    public int duration;
    public int requiresCharge;
    public int modality;

    /**
     * Recreated on every sendMotivo call to supply the device and carrier values sent with the
     * form.
     */
    public DeviceInfo deviceInfo;

    /**
     * Comma-separated weekday codes from the arguments, for example "1,5," or "1,5"; it must be
     * present because onCreateDialog splits it.
     */
    public String mostrarDias;
    /**
     * Neither id has an input of its own; both are sent back unchanged, so the request targets the
     * motivo and agenda the dialog was opened for.
     */
    public int motivoId;
    public int agendaId;
    /**
     * Rebuilt on every send, so the connection check reflects the state at the moment of saving.
     */
    public NetworkChecker networkStatus;

    public MaterialDayPicker dayPicker;
    public Spinner durationSpinner,modeSpinner;

    public TextView visibilityLabel;

    /**
     * When NetworkChecker reports no connection, the method returns without building or queuing a
     * request.
     */
    public static void sendMotivo(MotivoDialogFragment dialog) {
        // Reads the inputs created in onCreateDialog, so this must run only after the dialog has
        // been built.
        dialog.networkStatus = new NetworkChecker(dialog.getContext());
        if (dialog.networkStatus.isConnected()) {
            dialog.deviceInfo = new DeviceInfo(dialog.getContext());
            final HashMap<String, String> params = new HashMap<>();
            // These keys must match the parameter names the endpoint expects, and must mirror the
            // argument keys read in onCreateDialog.
            FormFieldHelper.putField(dialog.nameInput,params,"nombremotivo");
            FormFieldHelper.putField(dialog.depositInput,params,"montosenia");
            FormFieldHelper.putField(dialog.costInput,params,"costo");
            // The ids come from the fields set in onCreateDialog, not from any input the user can
            // edit.
            params.put("agendaid", String.valueOf(dialog.agendaId));
            params.put("motivo_id", String.valueOf(dialog.motivoId));
            FormFieldHelper.putField(dialog.durationSpinner,params,"duracion");
            FormFieldHelper.putField(dialog.visibilitySpinner,params,"mostrar");
            FormFieldHelper.putField(dialog.chargeSpinner,params,"requierecobro");
            FormFieldHelper.putField(dialog.modeSpinner,params,"modalidad");
            FormFieldHelper.putField(dialog.descriptionInput,params,"descripcion");
            FormFieldHelper.putField(dialog.reminderInput,params,"aclaracionrecordatorio");
            // Device and installation identifiers go with every save; "eid" is read from
            // preferences and falls back to "0" when unset.
            params.put("im", dialog.deviceInfo.deviceId);
            params.put("iid", DeviceInfo.getInstallationId(dialog.getContext()).toString());
            params.put("net", dialog.deviceInfo.carrierName);
            params.put("eid", PrefsHelper.getString(dialog.getContext(),"eid","0"));
            // Selected weekdays as a comma-separated list, 1 = Monday ... 7 = Sunday
            String week = "";
            if (dialog.dayPicker.isSelected(MaterialDayPicker.Weekday.MONDAY)){
                week = "1,";
            }

            if (dialog.dayPicker.isSelected(MaterialDayPicker.Weekday.TUESDAY)){
                week = week + "2,";
            }

            if (dialog.dayPicker.isSelected(MaterialDayPicker.Weekday.WEDNESDAY)){
                week = week + "3,";
            }
            if (dialog.dayPicker.isSelected(MaterialDayPicker.Weekday.THURSDAY)){
                week =week + "4,";
            }

            if (dialog.dayPicker.isSelected(MaterialDayPicker.Weekday.FRIDAY)){
                week = week + "5,";
            }
            if (dialog.dayPicker.isSelected(MaterialDayPicker.Weekday.SATURDAY)){
                week = week + "6,";
            }

            if (dialog.dayPicker.isSelected(MaterialDayPicker.Weekday.SUNDAY)) {
                week = week + "7,";
            }
            // The trailing comma is kept: Monday and Friday give "1,5,", and no selected day gives
            // an empty string. onCreateDialog reads either form back the same way.
            params.put("day_picker",week);
            String.valueOf(dialog.motivoId);
            // Success and failure are both handled by listeners that keep a reference to this
            // dialog, so they act on it after the response arrives.
            Request request = new ParsedJsonRequest(Request.Method.POST, "https://www.agenda-app.example/app/agenda.motivo.enviarv6.php", params, new MotivoSaveResponseListener(dialog), new InternetErrorListener(dialog));
            // Volley's DefaultRetryPolicy here means a 3000 ms timeout and one retry. A multiplier
            // of 1 grows the timeout by 3000 × 1, so the retry waits up to 6000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    3000,
                    1,
                    1f));
            // The request goes on the app-wide queue held by the AppController singleton.
            AppController.getInstance().addToRequestQueue(request);
        }
    }
    /**
     * Arguments must be set before the dialog is shown. Int keys that are missing read as 0, which
     * selects the first spinner item.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        motivoId = bundle.getInt("motivo_id");
        agendaId = bundle.getInt("agendaid");
        visibility= bundle.getInt("mostrar");
        name =bundle.getString("nombre");
        deposit =bundle.getString("montosenia");
        cost =bundle.getString("costo");
        mostrarDias = bundle.getString("mostrardias");
        description = bundle.getString("descripcion");
        reminderNote = bundle.getString("aclaracionrecordatorio");
        duration = bundle.getInt("duracion");
        requiresCharge = bundle.getInt("requierecobro");
        modality = bundle.getInt("modalidad");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null root because AlertDialog hosts the view passed to setView rather
        // than a parent layout.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_motivo, null);
        builder.setView(view);
        visibilitySpinner = view.findViewById(R.id.spinermostrar);
        chargeSpinner = view.findViewById(R.id.spinerrequierecobro);
        nameInput = view.findViewById(R.id.nombremotivo);
        depositInput = view.findViewById(R.id.montosenia);
        descriptionInput = view.findViewById(R.id.boxdescripcion);
        reminderInput = view.findViewById(R.id.boxaclaracionrecordatorio);
        costInput = view.findViewById(R.id.elcosto);
        saveButton = view.findViewById(R.id.btnguardar);
        cancelButton = view.findViewById(R.id.btncancelar);

        durationSpinner = view.findViewById(R.id.spinerduracion);
        modeSpinner = view.findViewById(R.id.spinermodalidad);
        dayPicker = view.findViewById(R.id.day_picker);

        visibilityLabel = view.findViewById(R.id.tmostrar2);

        ArrayList<MaterialDayPicker.Weekday> selectedDays = new ArrayList<>();
        // Inverse of the encoding in sendMotivo. Java's split drops trailing empty strings, so
        // "1,5," gives ["1","5"], which selects Monday and Friday. Tokens outside 1–7 are ignored.
        String[] days = mostrarDias.split(",");
        for (String day : days) {
            if (day.equals("1")){
                selectedDays.add(MaterialDayPicker.Weekday.MONDAY);
            }
            if (day.equals("2")){
                selectedDays.add(MaterialDayPicker.Weekday.TUESDAY);
            }
            if (day.equals("3")){
                selectedDays.add(MaterialDayPicker.Weekday.WEDNESDAY);
            }
            if (day.equals("4")){
                selectedDays.add(MaterialDayPicker.Weekday.THURSDAY);
            }
            if (day.equals("5")){
                selectedDays.add(MaterialDayPicker.Weekday.FRIDAY);
            }
            if (day.equals("6")){
                selectedDays.add(MaterialDayPicker.Weekday.SATURDAY);
            }
            if (day.equals("7")){
                selectedDays.add(MaterialDayPicker.Weekday.SUNDAY);
            }
        }

        dayPicker.setSelectedDays(selectedDays);

        // These setSelection calls assume each stored value is a valid index into the spinner's
        // entries.
        durationSpinner.setSelection(this.duration);
        visibilitySpinner.setSelection(this.visibility);
        chargeSpinner.setSelection(this.requiresCharge);
        modeSpinner.setSelection(this.modality);
        visibilitySpinner.setOnItemSelectedListener(new ToggleVisibilityListener(this));
        // Stored text is HTML-decoded before editing, so entities such as &amp; appear as plain
        // characters.
        nameInput.setText(Html.fromHtml(this.name));
        depositInput.setText(Html.fromHtml(this.deposit));
        costInput.setText(Html.fromHtml(this.cost));
        descriptionInput.setText(Html.fromHtml(this.description));
        reminderInput.setText(Html.fromHtml(this.reminderNote));

        saveButton.setOnClickListener(new SaveClickListener(this));

        cancelButton.setOnClickListener(new CancelClickListener(this));

        return builder.create();
    }
    /**
     * Expects a reply shaped like {"mensajes":[{"mensaje":"..."}]} and toasts the first message.
     */
    public static void handleSaveResponse(MotivoDialogFragment dialog, JSONObject response) {
        try {
            JSONObject jsonObj;
            JSONArray jsonArr;
            jsonArr = response.getJSONArray("mensajes");
            jsonObj = (JSONObject) jsonArr.get(0);
            String value = jsonObj.getString("mensaje");
            Toast.makeText(dialog.getContext(), value, Toast.LENGTH_LONG).show();
        }
        catch (JSONException ex){
            ex.printStackTrace();
            ex.getMessage();
        }
        ((MotivoConfigurar)dialog.getActivity()).cargarMotivos();
        dialog.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

}
