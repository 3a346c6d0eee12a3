/*
 * Shows and edits the settings of one agenda, whose id arrives in the launching intent. onCreate
 * binds every view, fills the spinners with generated option lists, wires the expand and collapse
 * toggles, and opens the reason, website, weekday schedule and custom date screens. onResume posts
 * the agenda id and device identifiers to read the agenda's settings, and hands the reply to load
 * and error callback objects that receive this activity. saveAgendaConfig turns the current state
 * of every switch, spinner and text field into POST parameters for the save request. The public
 * fields are the shared state that the static save method and the callback objects read, and
 * onCreate must run before onResume or a save, because that is where agendaId, devInfo and all
 * widget fields are set.
 */
package com.evnoro.evnoro.Agenda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.evnoro.evnoro.Config.ConfigurarHorario;
import com.evnoro.evnoro.Cuenta.SitiowebTurnos;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.agenda.AgendaConfigCloseListener;
import app.agenda.AgendaConfigErrorCallback;
import app.agenda.AgendaConfigLoadCallback;
import app.agenda.ConfigurarErrorListener;
import app.agenda.ConfigurarResponseListener;
import app.common.forms.support.FormFieldHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Widget fields are public so that the static saveAgendaConfig and the callback objects built with
 * this activity can read and fill them directly.
 */
public class AgendaConfigurar extends AppCompatActivity {

    /**
     * Replaced with a new checker on every onResume and every save, so no connectivity state
     * carries over between calls.
     */
    public NetworkChecker networkChecker;
    /**
     * Read from the "AGENDA" intent extra in onCreate, and 0 when that extra is absent. It is sent
     * as "idagenda" in both requests and passed on as "AGENDA" to each child screen.
     */
    public int agendaId;

    /**
     * Read from the "tipocuenta" preference, which defaults to "1". Only the value "0" selects the
     * patient wording; every other value selects the client wording.
     */
    public String accountType;


    /**
     * Created in onCreate, before the first onResume, so the load request can always read
     * deviceId, which it sends as "im".
     */
    public DeviceInfo devInfo;


    public Button reasonButton;

    public EditText bankDetailBox;
    public EditText seniaAmountField;
    public EditText agendaNameField;

    public TextView seniaAmountLabel, bankDetail, seniaAmountDetail;

    public TextView mondayDetail, tuesdayDetail, wednesdayDetail, thursdayDetail, fridayDetail, saturdayDetail, sundayDetail, webNameText, messageText;

    public RelativeLayout messagePanel, contentPanel, webTurnosPanel;
    public RelativeLayout schedulePanel, seniaPanel, webConfigPanel;

    /**
     * Every one of these switches is read when saving, either as an explicit "1"/"0" flag or
     * through FormFieldHelper.
     */
    public Switch webTurnosSwitch, confirmSwitch, releaseSwitch, seniaSwitch, bankSwitch, multipleTurnosSwitch;
    /**
     * Most of these spinners are sent by selected position. Where the save method adds 1 to a
     * position, that position is a zero-based index into a list that starts at 1.
     */
    public Spinner turnLimitSpinner, monthLimitSpinner, maxTimeSpinner, minTimeSpinner, minHoursSpinner, releaseTimeSpinner, cancelSpinner, webMaxConfigSpinner;

    public Button saveButton, calendarButton, saveSeniaButton;

    public ProgressBar progressBar;

    public TextView serviceHeader, seniaHeader, webTurnosTitle, scheduleTitle;

    public TextView limitLabel;



    /**
     * Runs after onCreate and again each time the screen comes back to the front, including after
     * every child activity opened for a result, so the settings are read again after each return.
     * When there is no connection, nothing is sent and no message is set.
     */
    @Override
    public void onResume(){
        super.onResume();

        networkChecker = new NetworkChecker(getApplication());
        if (networkChecker.isConnected()){
            // The "eid" preference falls back to "0" when it is not stored, and the installation
            // id is converted with toString before it is sent.
            HashMap<String, String> loadParams = new HashMap<>();
            loadParams.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
            loadParams.put("idagenda", String.valueOf(agendaId));
            loadParams.put("im", devInfo.deviceId);
            loadParams.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());

            Request<?> req = new ParsedJsonRequest(Request.Method.POST, "https://www.turnos.example/app/agenda.leerconfigv4.php", loadParams, new AgendaConfigLoadCallback(this), new AgendaConfigErrorCallback(this));
            // Volley retry policy with a 3000 ms initial timeout and one retry. Because the
            // backoff multiplier is 1, the retry also waits 3000 ms, so the request waits at most
            // about 6 s before the error callback runs.
            req.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
            AppController.getInstance().addToRequestQueue(req);
        }
    }


    /**
     * Builds the whole screen. The network load is left to onResume, which the lifecycle calls
     * afterwards.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.activity_agenda_configurar);

        accountType = PrefsHelper.getString(getApplicationContext(), "tipocuenta", "1").toString();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Configurar Agenda");
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Up navigation is handled by a separate listener object that receives this activity, not
        // by a menu item callback.
        toolbar.setNavigationOnClickListener(new AgendaConfigCloseListener(this));

        devInfo = new DeviceInfo(getApplicationContext());

        mondayDetail = findViewById(R.id.detallelunes);
        tuesdayDetail = findViewById(R.id.detallemartes);
        wednesdayDetail = findViewById(R.id.detallemiercoles);
        thursdayDetail = findViewById(R.id.detallejueves);
        fridayDetail = findViewById(R.id.detalleviernes);
        saturdayDetail = findViewById(R.id.detallesabado);
        sundayDetail = findViewById(R.id.detalledomingo);

        webNameText = findViewById(R.id.nnombreweb);

        messageText = findViewById(R.id.mensaje);
        progressBar = findViewById(R.id.progressbar);

        scheduleTitle = findViewById(R.id.tituloconfigurarhorarios);
        webTurnosTitle = findViewById(R.id.tituloturnosdesdesuweb);

        serviceHeader = findViewById(R.id.tconfigurarservicio);

        seniaHeader = findViewById(R.id.tconfigurarsenia);


        TextView freeNotificationLabel = findViewById(R.id.nnotificacionesgratis);
        TextView monthlyFreeNotificationLabel = findViewById(R.id.nnotificacionesxmesgratis);
        TextView freeNotificationLabel2 = findViewById(R.id.nnotificacionesgratis2);
        limitLabel = findViewById(R.id.nlimitedeturnos);



        seniaAmountLabel = findViewById(R.id.tmontosenia);
        bankDetail = findViewById(R.id.tdetallebanco);
        seniaAmountDetail = findViewById(R.id.tdetallemontosenia);

        messagePanel = findViewById(R.id.panelmensaje);
        contentPanel = findViewById(R.id.panelcontenido);
        webTurnosPanel = findViewById(R.id.panelwebturnos);
        schedulePanel = findViewById(R.id.panelhorarios);
        RelativeLayout servicesPanel = findViewById(R.id.panelservicios);
        seniaPanel = findViewById(R.id.panelsenia);
        webConfigPanel = findViewById(R.id.panelconfigturnosweb);

        webTurnosSwitch = findViewById(R.id.switch1);
        confirmSwitch = findViewById(R.id.switch2);
        bankSwitch = findViewById(R.id.switchcobrobanco);
        bankDetailBox = findViewById(R.id.boxdetalle);
        multipleTurnosSwitch = findViewById(R.id.switchturnosmultiples);
        seniaSwitch = findViewById(R.id.switchcobro);
        releaseSwitch = findViewById(R.id.switchliberar);

        turnLimitSpinner = findViewById(R.id.spinerlimiteturnos);
        maxTimeSpinner = findViewById(R.id.spinnertiempomaximo);
        webMaxConfigSpinner = findViewById(R.id.spinnerwebtiempomaxconfig);
        minTimeSpinner = findViewById(R.id.spinnertiempominimo);
        minHoursSpinner = findViewById(R.id.spinnertiempominimohoras);
        monthLimitSpinner = findViewById(R.id.spinerlimiteturnosxmes);
        releaseTimeSpinner = findViewById(R.id.spinertliberar);
        cancelSpinner = findViewById(R.id.spinercancelar);
        saveButton = findViewById(R.id.btnguardarcambios);
        saveSeniaButton = findViewById(R.id.btnguardarcambiossenia);
        reasonButton = findViewById(R.id.btnmotivoturno);

        seniaAmountField = findViewById(R.id.montosenia);
        agendaNameField = findViewById(R.id.nombreagenda);
        calendarButton = findViewById(R.id.botoncalendario);

        ImageView iconwebconfig = findViewById(R.id.iconoflecha1);
        ImageView iconschedule = findViewById(R.id.iconoflecha2);
        ImageView iconsenia = findViewById(R.id.iconoflecha34);
        ImageView iconreason = findViewById(R.id.iconoflecha3);
        CardView scheduleCard = findViewById(R.id.card_horario);

        Intent intent = getIntent();
        // Must be set before the listeners below fire and before onResume sends its request,
        // because all of them read agendaId.
        agendaId = intent.getIntExtra("AGENDA", 0);

        // The screen starts with the message panel visible, the content panel hidden and the
        // message text empty, until the loaded settings are applied.
        messagePanel.setVisibility(View.VISIBLE);
        contentPanel.setVisibility(View.GONE);

        messageText.setText("");

        // Opens the reason settings for the same agenda. The service header and the reason arrow
        // icon start the same screen with the same extra.
        reasonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), MotivoConfigurar.class);
                intent.putExtra("AGENDA", agendaId);
                startActivity(intent);

            }
        });


        // Account type "0" addresses patients, any other type addresses clients
        if (accountType.equals("0")) {
            webTurnosSwitch.setText("Permitir a los pacientes sacar turnos desde su sitio web para esta agenda");
            limitLabel.setText("LIMITE DE TURNOS POR PACIENTE");
        } else {
            webTurnosSwitch.setText("Permitir a los clientes sacar turnos desde su sitio web para esta agenda");
            limitLabel.setText("LIMITE DE TURNOS POR CLIENTE");
        }

        // Opens the website settings with request code 1, which is also the code the Monday
        // schedule uses. When the user returns, onResume reloads the settings.
        webNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), SitiowebTurnos.class);
                startActivityForResult(intent, 1);

            }
        });


        // Builds 365 entries for 1 to 365 days, so list position p means p + 1 days. For example,
        // position 0 is "1 días antes…" and the save method sends "1".
        ArrayList<String> availableDays = new ArrayList<>();
        for (int i = 1; i <= 365; ++i) {

            availableDays.add(String.valueOf(i) + " días antes de la fecha del turno");
        }

        ArrayAdapter<String> availableDaysAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.my_spinner_dropdown_item, availableDays);
        availableDaysAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);

        maxTimeSpinner.setAdapter(availableDaysAdapter);

        ArrayList<String> configOptions = new ArrayList<>();
        configOptions.add("Configurar cantidad de días");
        configOptions.add("Solo permitir turnos durante el mes en curso");
        configOptions.add("Solo permitir turnos durante el mes en curso y el siguiente");

        ArrayAdapter<String> configAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.my_spinner_dropdown_item, configOptions);
        configAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);

        webMaxConfigSpinner.setAdapter(configAdapter);

        // Position 0 ("Configurar cantidad de días") shows the day count spinner, and positions 1
        // and 2, the current-month options, hide it. The hidden spinner is still read and sent
        // when saving.
        webMaxConfigSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reads the spinner's own selection rather than the position argument; inside this
                // callback the two have the same value.
                if ((webMaxConfigSpinner.getSelectedItemPosition() == 0)) {

                    maxTimeSpinner.setVisibility(View.VISIBLE);

                } else {
                    maxTimeSpinner.setVisibility(View.GONE);
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Sixteen entries for 0 to 15 days, so the position equals the day count. Only 1 gets the
        // singular suffix; for example, position 1 gives "1 día" and position 2 gives "2 dias".
        ArrayList<String> minDaysList = new ArrayList<>();

        for (int i = 0; i <= 15; ++i) {

            String suffix = (i == 1) ? " día" : " dias";
            minDaysList.add(String.valueOf(i) + suffix);
        }

        ArrayAdapter<String> minDaysAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.my_spinner_dropdown_item, minDaysList);
        minDaysAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);

        minTimeSpinner.setAdapter(minDaysAdapter);

        // Twenty-five entries for 0 to 24 hours, so the position equals the hour count. For
        // example, position 3 gives "3hs".
        ArrayList<String> hoursList = new ArrayList<>();
        for (int i = 0; i <= 24; ++i) {

            hoursList.add(String.valueOf(i) + "hs");
        }

        ArrayAdapter<String> hoursAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.my_spinner_dropdown_item, hoursList);
        hoursAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);

        minHoursSpinner.setAdapter(hoursAdapter);

        // Position 0 is "Sin limite", and positions 1 to 30 hold the counts 1 to 30, so each
        // non-zero position equals the monthly limit it shows.
        ArrayList<String> monthLimitList = new ArrayList<>();
        monthLimitList.add("Sin limite");
        for (int i = 1; i <= 30; ++i) {

            monthLimitList.add(String.valueOf(i));
        }

        ArrayAdapter<String> monthLimitAdapter = new ArrayAdapter<>(getApplicationContext(), com.evnoro.evnoro.R.layout.my_spinner_dropdown_item, monthLimitList);
        monthLimitAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);

        monthLimitSpinner.setAdapter(monthLimitAdapter);

        // Both save buttons run the same method, so saving from the deposit section also sends
        // every other field on the screen, and the reverse.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAgendaConfig(AgendaConfigurar.this);
            }
        });

        saveSeniaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAgendaConfig(AgendaConfigurar.this);
            }
        });
        // Each collapsible section toggles between GONE and VISIBLE. Its title or header and its
        // arrow icon share the same toggle. A section in any other visibility state, such as
        // INVISIBLE, becomes GONE on the first tap.
        scheduleTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                schedulePanel.setVisibility((schedulePanel.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
            }
        });
        // The service header opens the reason screen instead of toggling servicesPanel; that panel
        // is looked up but never used.
        serviceHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), MotivoConfigurar.class);
                intent.putExtra("AGENDA", agendaId);
                startActivity(intent);
            }
        });
        iconreason.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), MotivoConfigurar.class);
                intent.putExtra("AGENDA", agendaId);
                startActivity(intent);
            }
        });
        seniaHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                seniaPanel.setVisibility((seniaPanel.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
            }
        });

        iconsenia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                seniaPanel.setVisibility((seniaPanel.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
            }
        });
        iconschedule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                schedulePanel.setVisibility((schedulePanel.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
            }
        });
        webTurnosTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webConfigPanel.setVisibility((webConfigPanel.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
            }
        });
        iconwebconfig.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webConfigPanel.setVisibility((webConfigPanel.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
            }
        });
        // The bank detail label and text box follow the bank switch. The text box is sent when
        // saving even while it is hidden.
        bankSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                bankDetail.setVisibility((bankSwitch.isChecked()) ? View.VISIBLE : View.GONE);
                bankDetailBox.setVisibility((bankSwitch.isChecked()) ? View.VISIBLE : View.GONE);

            }
        });
        // The web booking options panel is shown only while the web booking switch is on. The
        // switch label set earlier depends on the account type.
        webTurnosSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                webTurnosPanel.setVisibility((webTurnosSwitch.isChecked()) ? View.VISIBLE : View.GONE);
            }
        });
        seniaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The deposit amount and release fields follow the switch.
                int shown = seniaSwitch.isChecked() ? View.VISIBLE : View.GONE;
                seniaAmountLabel.setVisibility(shown);
                seniaAmountDetail.setVisibility(shown);
                seniaAmountField.setVisibility(shown);
                releaseSwitch.setVisibility(shown);
                releaseTimeSpinner.setVisibility(shown);

            }
        });
        // Each weekday label opens ConfigurarHorario with DIA from 0 (Monday) to 6 (Sunday) and
        // request code DIA + 1, that is 1 to 7. Every weekday sends TURNOSCADA, DESDE and HASTA as
        // 0 and both date extras empty. Only DIA and the request code change between the seven
        // listeners.
        mondayDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), ConfigurarHorario.class);
                intent.putExtra("TURNOSCADA", 0);
                intent.putExtra("DESDE", 0);
                intent.putExtra("HASTA", 0);
                intent.putExtra("AGENDA", agendaId);
                intent.putExtra("DIA", 0);
                intent.putExtra("FECHAS", "");
                intent.putExtra("FECHASTITULO", "");
                startActivityForResult(intent, 1);
            }
        });

        tuesdayDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), ConfigurarHorario.class);
                intent.putExtra("TURNOSCADA", 0);
                intent.putExtra("DESDE", 0);
                intent.putExtra("HASTA", 0);
                intent.putExtra("AGENDA", agendaId);
                intent.putExtra("DIA", 1);
                intent.putExtra("FECHAS", "");
                intent.putExtra("FECHASTITULO", "");
                startActivityForResult(intent, 2);
            }
        });

        wednesdayDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), ConfigurarHorario.class);
                intent.putExtra("TURNOSCADA", 0);
                intent.putExtra("DESDE", 0);
                intent.putExtra("HASTA", 0);
                intent.putExtra("AGENDA", agendaId);
                intent.putExtra("DIA", 2);
                intent.putExtra("FECHAS", "");
                intent.putExtra("FECHASTITULO", "");
                startActivityForResult(intent, 3);
            }
        });

        thursdayDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), ConfigurarHorario.class);
                intent.putExtra("TURNOSCADA", 0);
                intent.putExtra("DESDE", 0);
                intent.putExtra("HASTA", 0);
                intent.putExtra("AGENDA", agendaId);
                intent.putExtra("DIA", 3);
                intent.putExtra("FECHAS", "");
                intent.putExtra("FECHASTITULO", "");
                startActivityForResult(intent, 4);
            }
        });

        fridayDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), ConfigurarHorario.class);
                intent.putExtra("TURNOSCADA", 0);
                intent.putExtra("DESDE", 0);
                intent.putExtra("HASTA", 0);
                intent.putExtra("AGENDA", agendaId);
                intent.putExtra("DIA", 4);
                intent.putExtra("FECHAS", "");
                intent.putExtra("FECHASTITULO", "");
                startActivityForResult(intent, 5);
            }
        });

        saturdayDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), ConfigurarHorario.class);
                intent.putExtra("TURNOSCADA", 0);
                intent.putExtra("DESDE", 0);
                intent.putExtra("HASTA", 0);
                intent.putExtra("AGENDA", agendaId);
                intent.putExtra("DIA", 5);
                intent.putExtra("FECHAS", "");
                intent.putExtra("FECHASTITULO", "");
                startActivityForResult(intent, 6);
            }
        });

        sundayDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), ConfigurarHorario.class);
                intent.putExtra("TURNOSCADA", 0);
                intent.putExtra("DESDE", 0);
                intent.putExtra("HASTA", 0);
                intent.putExtra("AGENDA", agendaId);
                intent.putExtra("DIA", 6);
                intent.putExtra("FECHAS", "");
                intent.putExtra("FECHASTITULO", "");
                startActivityForResult(intent, 7);
            }
        });

        // The custom dates list uses request code 8, the only code outside the 1 to 7 range the
        // weekdays use.
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), ListaFechasPersonalizadas.class);
                intent.putExtra("AGENDA", agendaId);
                startActivityForResult(intent, 8);
            }
        });
    }

    /**
     * Static and takes the activity as an argument, so it depends only on that activity's public
     * fields. It is called with AgendaConfigurar.this from both save buttons. When there is no
     * connection, nothing is sent and nothing is shown.
     */
    public static void saveAgendaConfig(AgendaConfigurar activity) {

        activity.networkChecker = new NetworkChecker(activity.getApplication());
        if (activity.networkChecker.isConnected()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("eid", PrefsHelper.getString(activity.getApplicationContext(), "eid", "0"));
            params.put("idagenda", String.valueOf(activity.agendaId));

            // Each of these four switches is sent as the string "1" when checked and "0" when not.
            if (activity.webTurnosSwitch.isChecked()) {
                params.put("permiteturnosweb", "1");
            } else {
                params.put("permiteturnosweb", "0");
            }

            if (activity.confirmSwitch.isChecked()) {
                params.put("requiereconfirmarturno", "1");
            } else {
                params.put("requiereconfirmarturno", "0");
            }

            if (activity.bankSwitch.isChecked()) {
                params.put("requiereseniaotrosmedios", "1");
            } else {
                params.put("requiereseniaotrosmedios", "0");
            }

            if (activity.seniaSwitch.isChecked()) {
                params.put("switchcobrosenia", "1");
            } else {
                params.put("switchcobrosenia", "0");
            }

            // The deposit switch is sent a second time under "requieresenia", this time written by
            // FormFieldHelper, so the same switch state appears under two keys.
            FormFieldHelper.putField(activity.seniaSwitch, params, "requieresenia");

            // Appending "" converts the Editable to a String; an empty box is sent as an empty
            // value.
            params.put("seniaotrosmediosaclaracion", activity.bankDetailBox.getText() + "");
            // The release switch and spinner are sent even while the deposit switch is off and
            // they are hidden.
            FormFieldHelper.putField(activity.releaseSwitch, params, "liberarturno");
            FormFieldHelper.putField(activity.releaseTimeSpinner, params, "tliberarturno");


            FormFieldHelper.putField(activity.cancelSpinner, params, "web_cancelarturnos");

            FormFieldHelper.putField(activity.seniaAmountField, params, "montosenia");

            // Sends position + 1, so the first entry means a limit of 1.
            params.put("web_limiteturnossinconfirmar", String.valueOf(activity.turnLimitSpinner.getSelectedItemPosition() + 1));

            // Position + 1 follows the 1 to 365 day list built in onCreate. For example, position
            // 29 ("30 días…") sends "30". The value is sent even when a month option hides this
            // spinner.
            params.put("web_tiempomaxdias", String.valueOf(activity.maxTimeSpinner.getSelectedItemPosition() + 1));
            FormFieldHelper.putField(activity.webMaxConfigSpinner, params, "web_tiempomaxconfig");

            // These spinners go through FormFieldHelper rather than position + 1. Their lists
            // start at 0 ("0 dias", "0hs") or at "Sin limite", so there the position already
            // equals the value.
            FormFieldHelper.putField(activity.minTimeSpinner, params, "web_tiempomindias");

            FormFieldHelper.putField(activity.minHoursSpinner, params, "web_tiempominhoras");

            FormFieldHelper.putField(activity.monthLimitSpinner, params, "web_limiteturnosxmes");

            FormFieldHelper.putField(activity.multipleTurnosSwitch, params, "web_permiteturnosmultiples");

            // The agenda name is sent exactly as typed, without trimming and without checking that
            // it is not empty.
            params.put("nombreagenda", activity.agendaNameField.getText().toString());

            // The same device and installation identifiers as the load request go with the save,
            // so both requests identify the device the same way.
            params.put("im", activity.devInfo.deviceId);
            params.put("iid", DeviceInfo.getInstallationId(activity.getApplicationContext()).toString());

            // The response listener and error listener receive the activity, so anything they show
            // or change on screen after the save happens through this activity's public fields.
            Request<?> req = new ParsedJsonRequest(Request.Method.POST, "https://www.turnos.example/app/agenda.guardarconfig.v10.php", params, new ConfigurarResponseListener(activity), new ConfigurarErrorListener(activity));
            // Same timing as the load request: a 3000 ms timeout, one retry and a backoff
            // multiplier of 1. The integer 1 here becomes the float multiplier 1f.
            req.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1));
            AppController.getInstance().addToRequestQueue(req);
        }
    }
}
