/*
 * Shows and edits the notification and reminder settings of one agenda at a time. onCreateView
 * binds the views and creates deviceInfo. onResume takes the last agenda id from the PrefBIS
 * preferences and calls loadSettings, which posts a request. On reply, loadSettings fills the
 * agenda spinner and sets the switches, the email box and the message box from the first entry of
 * datos. Picking another agenda reloads. The save button sends the current form for
 * selectedAgendaId through saveSettings, whose reply goes to SaveResponseListener or
 * SaveErrorListener. Both requests are skipped when there is no connection and go on the shared
 * AppController queue.
 */
package app.notifications;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Cuenta.Altapaso1;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Servicio.RecordatoriosWsp;
import com.evnoro.evnoro.Volley.AppController;

import app.account.types.AccountTypeItem;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.common.forms.support.FormFieldHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its views are kept in public fields so that the static saveSettings and the two save listeners
 * can read and change them through a fragment reference.
 */
public class NotificationsFragment extends Fragment {


    /**
     * Starts false, so the first spinner callback is skipped even before any load. The load reply
     * sets it back to false after refilling the spinner, and the listener sets it to true when it
     * skips a callback, so later picks by the user reload.
     */
    public boolean ignoreSelection;

    public EditText emailInput;

    /**
     * Created in onCreateView. loadSettings and saveSettings read its deviceId, so they can run
     * only after the view has been built.
     */
    public DeviceInfo deviceInfo;
    public String logTag = "xdebug";
    public Spinner agendaSpinner;
    public Switch newAppointmentMailSwitch;
    public Switch cancelledAppointmentMailSwitch;
    public Switch userCancelledMailSwitch;
    public Switch userNewAppointmentMailSwitch;
    public Switch freedSlotsSwitch;
    public Switch sameDayReminderSwitch;
    public Switch dayBeforeReminderSwitch;
    public Switch whatsappReminderSwitch;
    public Switch newAppointmentAppSwitch;
    public Switch cancelledAppointmentAppSwitch;
    /**
     * Shown while loadSettings waits for its reply. A load reply or a save reply hides it again
     * and shows contentPanel.
     */
    public RelativeLayout messagePanel;
    public RelativeLayout contentPanel;
    public NetworkChecker connectionChecker;
    /**
     * Shared agenda id for all three flows: onResume seeds it from preferences, the load reply may
     * replace it with the first listed agenda, a spinner pick sets it, and saveSettings sends it
     * as idagenda.
     */
    public int selectedAgendaId;
    public CardView freePlanCard;
    public TextView freeNotificationsText;
    public TextView messageLabel;
    public TextView reminderWspConditions;
    public EditText messageInput;
    public Button saveButton;

    /**
     * Needs the fragment to be attached, because the check runs against its activity. Returns true
     * only when POST_NOTIFICATIONS is granted.
     */
    public static boolean hasNotificationPermission(NotificationsFragment fragment) {
        return ContextCompat.checkSelfPermission(fragment.getActivity(), "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onResume() {

        // Runs on every resume, including the return from Altapaso1 or RecordatoriosWsp, so the
        // settings are fetched again each time. 0 is used when no id is stored. Nothing in this
        // fragment writes ultimaagendaid, so a spinner pick is replaced by the stored id on the
        // next resume.
        SharedPreferences prefs = getContext().getSharedPreferences("PrefBIS", Context.MODE_PRIVATE);
        selectedAgendaId = prefs.getInt("ultimaagendaid",0);
        loadSettings(selectedAgendaId);

        super.onResume();
    }

    /**
     * Static and given the fragment, it only reads the fragment's fields. Each switch and text box
     * is passed to FormFieldHelper.putField with its server key, next to idagenda and the device
     * ids. When offline it returns with no message and sends nothing.
     */
    public static void saveSettings(NotificationsFragment fragment) {
        fragment.connectionChecker = new NetworkChecker(fragment.getActivity());
        if (!fragment.connectionChecker.isConnected()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();

        // Passes "0" as the default when reading eid.
        params.put("eid", PrefsHelper.getString(fragment.getActivity(), "eid", "0"));
        // Saves against whichever agenda the last load or spinner pick left in selectedAgendaId.
        params.put("idagenda", String.valueOf(fragment.selectedAgendaId));
        FormFieldHelper.putField(fragment.newAppointmentMailSwitch, params, "notificarpormail_nuevoturno");
        FormFieldHelper.putField(fragment.cancelledAppointmentMailSwitch, params, "notificarpormail_turnocancelado");
        FormFieldHelper.putField(fragment.userCancelledMailSwitch, params, "notificarusuariopormail_turnocancelado");
        FormFieldHelper.putField(fragment.userNewAppointmentMailSwitch, params, "notificarusuariopormail_nuevoturno");
        FormFieldHelper.putField(fragment.newAppointmentAppSwitch, params, "notificar_nuevoturnoviaapp");
        FormFieldHelper.putField(fragment.cancelledAppointmentAppSwitch, params, "notificar_turnocanceladoviaapp");
        FormFieldHelper.putField(fragment.sameDayReminderSwitch, params, "recordatoriomismodia");
        FormFieldHelper.putField(fragment.dayBeforeReminderSwitch, params, "recordatoriodiaantes");
        FormFieldHelper.putField(fragment.whatsappReminderSwitch, params, "swrecordatoriodiaanteswsp");
        FormFieldHelper.putField(fragment.freedSlotsSwitch, params, "notificar_paciente_turnosliberados");
        FormFieldHelper.putField(fragment.emailInput, params, "notificarpormail_email");
        FormFieldHelper.putField(fragment.messageInput, params, "recordatorio_mensaje");
        // The same device ids are sent as in loadSettings.
        params.put("im", fragment.deviceInfo.deviceId);
        params.put("iid", DeviceInfo.getInstallationId(fragment.getActivity()).toString());

        String hayRecordatorio = String.valueOf(fragment.dayBeforeReminderSwitch.isChecked());

        // No loading panel is shown for a save, but SaveResponseListener still hides messagePanel
        // and shows contentPanel when the reply comes.
        ParsedJsonRequest postDataRequest = new ParsedJsonRequest(
                Request.Method.POST, "https://www.booking-app.example/app/notificaciones.guardar.v2.php", params,
                new SaveResponseListener(fragment), new SaveErrorListener(fragment));

        // Volley's DefaultRetryPolicy is set to a 3000 ms timeout, one retry and backoff
        // multiplier 1. The retry's timeout grows by 3000 × 1, so the second attempt waits 6000 ms
        // before SaveErrorListener runs.
        postDataRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1));
        AppController.getInstance().addToRequestQueue(postDataRequest);
    }



    public NotificationsFragment() {
        // Required empty public constructor
    }
    /**
     * Fetches the agenda list and the settings for idagenda. When offline it returns without
     * showing messagePanel or any message, so the views stay as they were. It reads deviceInfo, so
     * onCreateView must have run first.
     */
    public final void loadSettings(int idagenda){
        connectionChecker = new NetworkChecker(getActivity());
        if (!connectionChecker.isConnected()) {
            return;
        }
        // Stays visible until a response arrives. The error listener hides it and shows the error.
        messagePanel.setVisibility(View.VISIBLE);

        HashMap<String, String> params = FormFieldHelper.createParams(contentPanel,View.GONE);
        // These put calls come after createParams, so they replace any entry with the same key.
        params.put("idagenda", String.valueOf(idagenda));
        params.put("eid", PrefsHelper.getString(getActivity(), "eid", "0"));
        params.put("im", deviceInfo.deviceId);
        params.put("iid", DeviceInfo.getInstallationId(getActivity()).toString());

        ParsedJsonRequest postDataRequest = new ParsedJsonRequest(
                Request.Method.POST, "https://www.booking-app.example/app/notificaciones.php", params,
                new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        // A null reply skips the whole update, and messagePanel stays visible
                        // because only the branch below hides it.
                        JSONObject resp  = (JSONObject) response;
                        if (resp !=null) {
                            contentPanel.setVisibility(View.VISIBLE);
                            messagePanel.setVisibility(View.GONE);
                            try {
                                // The agenda block and the settings block each have their own try,
                                // so a missing or malformed agendas array still lets the switches
                                // below be filled.
                                JSONArray agendas = resp.getJSONArray("agendas");
                                ArrayList<AccountTypeItem> agendaList = new ArrayList<>();
                                // Stays 0 when no agenda matches selectedAgendaId, so the first
                                // agenda is shown, and it becomes the agenda that is saved.
                                int spinnerSelection = 0;
                                for (int i = 0; i < agendas.length(); i++) {
                                    JSONObject temp = (JSONObject) agendas.get(i);
                                    // An agenda_id of 0 opens Altapaso1 for a result with request
                                    // code 0. The entry is still added to the list below.
                                    if (temp.getInt("agenda_id")== 0) {
                                        Intent intent = new Intent(getContext(), Altapaso1.class);
                                        startActivityForResult(intent,0);
                                    }

                                    // Html.fromHtml turns markup and entities in the name into
                                    // plain text for the spinner item.
                                    agendaList.add(new AccountTypeItem(Html.fromHtml(temp.getString("nombre")).toString(), temp.getInt("agenda_id")));
                                    // Example: with ids [5, 9, 12] and selectedAgendaId 9,
                                    // spinnerSelection becomes 1. With selectedAgendaId 7 it stays
                                    // 0, and the line after the loop sets selectedAgendaId to 5.
                                    if (selectedAgendaId ==temp.getInt("agenda_id")) {
                                        spinnerSelection = i;
                                    }
                                    String text = temp.getString("nombre");
                                }
                                // An empty list leaves selectedAgendaId unchanged, and the spinner
                                // gets an empty adapter.
                                if (!agendaList.isEmpty()) selectedAgendaId = agendaList.get(spinnerSelection).id;


                                ArrayAdapter<AccountTypeItem> dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.my_spinner_dropdown_item, agendaList);
                                dataAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
                                agendaSpinner.setAdapter(dataAdapter);
                                agendaSpinner.setSelection(spinnerSelection);
                            } catch (JSONException e) {
                                // A parse error is only printed. If it comes from the loop, the
                                // spinner keeps its previous adapter, and the settings block below
                                // still runs.
                                e.printStackTrace();
                                String error = e.getMessage();
                            }
                            // Cleared after the adapter and selection are set. The spinner reports
                            // that selection later, during its next layout, and the listener skips
                            // it, so filling the list does not start another load.
                            ignoreSelection = false;
                            try {
                                // Only the first entry of datos is read. A missing datos, an empty
                                // array or a missing key throws JSONException, which ends this
                                // block and leaves the remaining views as they were.
                                JSONObject temp = (JSONObject) resp.getJSONArray("datos").get(0);
                                    reminderWspConditions.setText(Html.fromHtml(temp.getString("recordatorioswsptexto").toString()));
                                    // The comparison runs on the text after Html.fromHtml has
                                    // removed the markup. Only an exact match turns the text red
                                    // and bold; any other text is grey and normal.
                                    if (reminderWspConditions.getText().toString().equals("0 notificaciones restantes")) {
                                        reminderWspConditions.setTextColor(getResources().getColor(R.color.rojo));
                                        reminderWspConditions.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                    }else{
                                        reminderWspConditions.setTextColor(getResources().getColor(R.color.colorLetraGris));
                                        reminderWspConditions.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                    }
                                    // A plan_id of "0" locks the form: the switches are disabled
                                    // and unchecked, the message box, its label, the email box and
                                    // the save button are hidden, the email is cleared, and
                                    // freePlanCard is shown.
                                    if (temp.getString("plan_id").toString().equals("0")) {
                                        newAppointmentMailSwitch.setEnabled(false);
                                        cancelledAppointmentMailSwitch.setEnabled(false);
                                        userCancelledMailSwitch.setEnabled(false);
                                        userNewAppointmentMailSwitch.setEnabled(false);
                                        newAppointmentAppSwitch.setEnabled(false);
                                        cancelledAppointmentAppSwitch.setEnabled(false);
                                        freedSlotsSwitch.setEnabled(false);
                                        sameDayReminderSwitch.setEnabled(false);
                                        dayBeforeReminderSwitch.setEnabled(false);
                                        whatsappReminderSwitch.setEnabled(false);
                                        // If the two app switches were on, unchecking them here
                                        // runs their change listeners, which may ask for the
                                        // notification permission.
                                        newAppointmentMailSwitch.setChecked(false);
                                        cancelledAppointmentMailSwitch.setChecked(false);
                                        userCancelledMailSwitch.setChecked(false);
                                        userNewAppointmentMailSwitch.setChecked(false);
                                        newAppointmentAppSwitch.setChecked(false);
                                        cancelledAppointmentAppSwitch.setChecked(false);
                                        freedSlotsSwitch.setChecked(false);
                                        dayBeforeReminderSwitch.setChecked(false);
                                        sameDayReminderSwitch.setChecked(false);
                                        whatsappReminderSwitch.setChecked(false);
                                        whatsappReminderSwitch.setChecked(false);
                                        messageInput.setVisibility(View.GONE);
                                        messageLabel.setVisibility(View.GONE);
                                        emailInput.setVisibility(View.GONE);
                                        saveButton.setVisibility(View.GONE);
                                        messageInput.setVisibility(View.GONE);
                                        freePlanCard.setVisibility(View.VISIBLE);
                                        emailInput.setText("");
                                    }else{
                                        // Any other plan_id reverses the lock and fills the form
                                        // from the reply.
                                        messageLabel.setVisibility(View.VISIBLE);
                                        messageInput.setVisibility(View.VISIBLE);
                                        newAppointmentMailSwitch.setEnabled(true);
                                        cancelledAppointmentMailSwitch.setEnabled(true);
                                        userCancelledMailSwitch.setEnabled(true);
                                        userNewAppointmentMailSwitch.setEnabled(true);
                                        newAppointmentAppSwitch.setEnabled(true);
                                        cancelledAppointmentAppSwitch.setEnabled(true);
                                        freedSlotsSwitch.setEnabled(true);
                                        sameDayReminderSwitch.setEnabled(true);
                                        dayBeforeReminderSwitch.setEnabled(true);
                                        whatsappReminderSwitch.setEnabled(true);
                                        emailInput.setVisibility(View.VISIBLE);
                                        saveButton.setVisibility(View.VISIBLE);
                                        freePlanCard.setVisibility(View.GONE);
                                        emailInput.setText(temp.getString("notificarpormail_email").toString());

                                        // Each flag is off only for the exact string "0". Any
                                        // other value, such as "1" or an empty string, turns its
                                        // switch on.
                                        if (temp.getString("notificarpormail_nuevoturno").toString().equals("0")) {
                                            newAppointmentMailSwitch.setChecked(false);
                                        } else {
                                            newAppointmentMailSwitch.setChecked(true);
                                        }

                                        // An empty message empties the box, so no previous
                                        // agenda's text stays in it.
                                        messageInput.setText(Html.fromHtml(temp.getString("recordatorio_mensaje").toString()));

                                        if (temp.getString("notificarpormail_turnocancelado").toString().equals("0")) {
                                            cancelledAppointmentMailSwitch.setChecked(false);
                                        } else {
                                            cancelledAppointmentMailSwitch.setChecked(true);
                                        }

                                        if (temp.getString("notificarusuariopormail_turnocancelado").toString().equals("0")) {
                                            userCancelledMailSwitch.setChecked(false);
                                        } else {
                                            userCancelledMailSwitch.setChecked(true);
                                        }
                                        if (temp.getString("notificarusuariopormail_nuevoturno").toString().equals("0")) {
                                            userNewAppointmentMailSwitch.setChecked(false);
                                        } else {
                                            userNewAppointmentMailSwitch.setChecked(true);
                                        }
                                        // The change listeners on the two app switches fire
                                        // whenever their state flips, so a load that turns one on
                                        // can also raise the permission request.
                                        if (temp.getString("notificar_nuevoturnoviaapp").toString().equals("0")) {
                                            newAppointmentAppSwitch.setChecked(false);
                                        } else {
                                            newAppointmentAppSwitch.setChecked(true);
                                        }
                                        if (temp.getString("notificar_turnocanceladoviaapp").toString().equals("0")) {
                                            cancelledAppointmentAppSwitch.setChecked(false);
                                        } else {
                                            cancelledAppointmentAppSwitch.setChecked(true);
                                        }
                                        if (temp.getString("notificar_paciente_turnosliberados").toString().equals("0")) {
                                            freedSlotsSwitch.setChecked(false);
                                        } else {
                                            freedSlotsSwitch.setChecked(true);
                                        }
                                        if (temp.getString("recordatoriodiaantes").toString().equals("0")) {
                                            dayBeforeReminderSwitch.setChecked(false);
                                        } else {
                                            dayBeforeReminderSwitch.setChecked(true);
                                        }
                                        if (temp.getString("swrecordatoriodiaanteswsp").toString().equals("0")) {
                                            whatsappReminderSwitch.setChecked(false);
                                        } else {
                                            whatsappReminderSwitch.setChecked(true);
                                        }
                                        if (temp.getString("recordatoriomismodia").toString().equals("0")) {
                                            sameDayReminderSwitch.setChecked(false);
                                        } else {
                                            sameDayReminderSwitch.setChecked(true);
                                        }

                                    }
                                // Checked after the plan branch, so a "0" here overrides an
                                // enabled form. The switches are disabled and unchecked, email and
                                // save are hidden, freePlanCard is shown and freeNotificationsText
                                // gets the fixed message. The message box and its label keep what
                                // the plan branch gave them.
                                if (temp.getString("permiso_editaragenda").toString().equals("0")) {
                                    freeNotificationsText.setText("Su usuario no tiene permisos para editar agendas");
                                    newAppointmentMailSwitch.setEnabled(false);
                                    cancelledAppointmentMailSwitch.setEnabled(false);
                                    userCancelledMailSwitch.setEnabled(false);
                                    userNewAppointmentMailSwitch.setEnabled(false);
                                    newAppointmentAppSwitch.setEnabled(false);
                                    cancelledAppointmentAppSwitch.setEnabled(false);
                                    freedSlotsSwitch.setEnabled(false);
                                    sameDayReminderSwitch.setEnabled(false);
                                    dayBeforeReminderSwitch.setEnabled(false);
                                    whatsappReminderSwitch.setEnabled(false);
                                    newAppointmentMailSwitch.setChecked(false);
                                    cancelledAppointmentMailSwitch.setChecked(false);
                                    userCancelledMailSwitch.setChecked(false);
                                    userNewAppointmentMailSwitch.setChecked(false);
                                    newAppointmentAppSwitch.setChecked(false);
                                    cancelledAppointmentAppSwitch.setChecked(false);
                                    freedSlotsSwitch.setChecked(false);
                                    dayBeforeReminderSwitch.setChecked(false);
                                    sameDayReminderSwitch.setChecked(false);
                                    whatsappReminderSwitch.setChecked(false);

                                    emailInput.setVisibility(View.GONE);
                                    saveButton.setVisibility(View.GONE);
                                    freePlanCard.setVisibility(View.VISIBLE);
                                    emailInput.setText("");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                String error = e.getMessage();
                            }
                        }

                        final String TAG = logTag;

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // messagePanel is hidden before the toast. Any exception while building the toast,
                // for example after the fragment has left its activity, is caught and dropped.
                try {

                    messagePanel.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
                    final String TAG = logTag;
                } catch (Exception PE) {
                    final String TAG = logTag;
                }
            }

        });
        // Same policy as in saveSettings: a 3000 ms first attempt, then one retry at 6000 ms.
        postDataRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1));
        AppController.getInstance().addToRequestQueue(postDataRequest);
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }
    /**
     * Runs before onResume in the fragment lifecycle, so every view field that loadSettings and
     * saveSettings touch is bound here first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_fragment_notificaciones, container, false);
        contentPanel = rootView.findViewById(R.id.panelcontenido);
        messagePanel = rootView.findViewById(R.id.panelmensaje);
        agendaSpinner =  rootView.findViewById(R.id.spinneragenda);
        ProgressBar progressBar = rootView.findViewById(R.id.progressbar);
        freePlanCard = (CardView) rootView.findViewById(R.id.card_gratis);
        newAppointmentMailSwitch = (Switch) rootView.findViewById(R.id.swnotificaciones1);
        cancelledAppointmentMailSwitch = (Switch) rootView.findViewById(R.id.swnotificaciones2);
        userCancelledMailSwitch = (Switch) rootView.findViewById(R.id.swnotificaciones3);
        userNewAppointmentMailSwitch = (Switch) rootView.findViewById(R.id.swnotificaciones4);
        freedSlotsSwitch = (Switch) rootView.findViewById(R.id.swnotificaciones7);
        messageLabel = (TextView) rootView.findViewById(R.id.inclurmensaje);
        emailInput = rootView.findViewById(R.id.notificarpormail_email);
        messageInput = (EditText) rootView.findViewById(R.id.boxmensaje);
        newAppointmentAppSwitch = (Switch) rootView.findViewById(R.id.swnotificaciones5);
        cancelledAppointmentAppSwitch = (Switch) rootView.findViewById(R.id.swnotificaciones6);
        sameDayReminderSwitch = (Switch) rootView.findViewById(R.id.swrecordatoriomismodia);
        dayBeforeReminderSwitch = (Switch) rootView.findViewById(R.id.swrecordatoriodiaantes);
        freeNotificationsText = (TextView) rootView.findViewById(R.id.nnotificacionesgratis);
        reminderWspConditions = (TextView) rootView.findViewById(R.id.titulorecordatorioswspcondiciones);
        TextView titleWspTextView = (TextView) rootView.findViewById(R.id.titulorecordatorioswsp);
        whatsappReminderSwitch = (Switch) rootView.findViewById(R.id.swrecordatoriodiaanteswsp);

        saveButton = rootView.findViewById(R.id.btnguardarcambios);
        // Sends the current form through the static saveSettings. The button is hidden whenever
        // the plan or the edit permission locks the form.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings(NotificationsFragment.this );
            }
        });
        // Kept empty until a load reply fills it, so no layout text shows before then.
        reminderWspConditions.setText("");
        // This text and its title below both open RecordatoriosWsp.
        reminderWspConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), RecordatoriosWsp.class);
                startActivity(i);
            }
        });
        titleWspTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), RecordatoriosWsp.class);
                startActivity(i);
            }
        });
        // Runs on every state change, on or off, whether from the user or from setChecked in
        // loadSettings. On API 23 and up it asks for POST_NOTIFICATIONS with request code 101 when
        // not yet granted. The result is delivered to the activity's onRequestPermissionsResult.
        cancelledAppointmentAppSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

                    if (!hasNotificationPermission(NotificationsFragment.this)) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
                    }
                }
            }
        });
        // Makes the same permission request as the cancelled-appointment app switch, on the same
        // terms.
        newAppointmentAppSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

                        if (!hasNotificationPermission(NotificationsFragment.this)) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
                        }

                }
            }
        });
        // Content starts visible and the loading panel hidden. loadSettings swaps them while its
        // request is pending.
        contentPanel.setVisibility(View.VISIBLE);
        messagePanel.setVisibility(View.GONE);
        // Built here so that deviceInfo is set before onResume calls loadSettings.
        deviceInfo = new DeviceInfo(getContext());

        // Turns a user's pick into a reload: the picked item's id becomes selectedAgendaId, and
        // loadSettings runs for it.
        agendaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // The first selection after the list is filled is skipped
                if (!ignoreSelection) {
                    // Setting the flag means only one callback is skipped per fill, so the next
                    // one, from the user, goes through.
                    ignoreSelection = true;
                    return;
                }

                try {
                    // Example: with ids [5, 9, 12], picking position 2 sets selectedAgendaId to 12
                    // and reloads agenda 12.
                    AccountTypeItem temp = (AccountTypeItem) agendaSpinner.getItemAtPosition(position);
                    selectedAgendaId = temp.id;
                    String text = logTag;
                } catch (Exception e) {
                    // If the item cannot be read as an AccountTypeItem, agenda 0 is loaded
                    // instead.
                    selectedAgendaId = 0;
                }
                String text = logTag;
                    // Reloading shows messagePanel again and refills the spinner, and the reply
                    // clears ignoreSelection for that fill.
                    loadSettings(selectedAgendaId);

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        return rootView;
    }
}
