/*
 * Shows the appointment slots of one day for the selected agenda, or a month grid where each day
 * is coloured by a server-supplied description. loadAgenda and loadMonth share selectedDate
 * (always "dd-MM-yyyy") and selectedAgendaId. Each shows a loading panel, posts a signed request
 * through Volley, and on response decides which panels are visible and refills either the turnos
 * list or the calendar. The arrow buttons step selectedDate day by day and skip days missing from
 * scheduledDays and scheduledDates, which only a loadAgenda response fills. Swipes and the month
 * picker move selectedDate by months and call loadMonth. onCreateView must run before onResume,
 * because onResume and both loaders use the views and deviceInfo it creates.
 */
package app.agenda;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.account.types.AccountTypeItem;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.Agenda.AgendaCancelados;
import com.evnoro.evnoro.Agenda.AgendaConfigurar;
import com.evnoro.evnoro.Agenda.AgendaConfirmados;
import com.evnoro.evnoro.Agenda.AgendaLibres;
import com.evnoro.evnoro.Agenda.AgendaLogHoy;
import com.evnoro.evnoro.Agenda.OcultarDiasdelMes;
import com.evnoro.evnoro.Agenda.OcultarTurnos;
import com.evnoro.evnoro.Agenda.Reportes;
import com.evnoro.evnoro.Ayuda.PrimerospasosConfigHorario;
import com.evnoro.evnoro.Cuenta.AltaAgenda;
import com.evnoro.evnoro.Cuenta.Altapaso1;
import com.evnoro.evnoro.Cuenta.CuentaLogin;
import com.evnoro.evnoro.MainActivity;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Servicio.RecordatoriosWsp;
import com.evnoro.evnoro.Turno.SeleccionarHora;
import com.evnoro.evnoro.Turno.buscarpaciente;
import com.evnoro.evnoro.Turno.unTurno;
import com.evnoro.evnoro.Turno.unTurnoListaClientes;
import com.evnoro.evnoro.Volley.AppController;
import app.monthpicker.MonthPickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.naishadhparmar.zcustomcalendar.CustomCalendar;
import org.naishadhparmar.zcustomcalendar.OnDateSelectedListener;
import org.naishadhparmar.zcustomcalendar.OnNavigationButtonClickedListener;
import org.naishadhparmar.zcustomcalendar.Property;

// This fragment shows the agenda of one day (list of slots)
// or the month calendar of the selected agenda.

public class AgendaFragment extends androidx.fragment.app.ListFragment implements OnNavigationButtonClickedListener {

 // --------- variables

 public boolean ignoreSpinnerEvent;
 /**
  * Parses and formats selectedDate as dd-MM-yyyy with Locale.US, so the digits stay ASCII whatever
  * the device locale. It is assigned in onCreateView and is null before that.
  */
 public SimpleDateFormat dateFormat;
 public TextView dateText;
 public TextView monthButton;
 /**
  * Day currently shown or asked for, always in dd-MM-yyyy form. The arrow buttons, the calendar
  * taps, the month picker and swipes all rewrite it, and both loaders send it as "fecha".
  */
 public String selectedDate;
 public TextView messageText;
 public TextView overbookText;
 public TextView loadingText;
 public TextView noScheduleText;
 public RelativeLayout messageBox;
 public RelativeLayout contentPanel;
 public RelativeLayout messagePanel;
 public RelativeLayout listPanel;
 /**
  * Comma-separated weekday numbers, 1 = Monday through 7 = Sunday, taken from "diasprogramados".
  * It stays null until the first loadAgenda response, and the arrow buttons do nothing while it is
  * blank.
  */
 public String scheduledDays;
 /**
  * Comma-separated extra dates from "fechasprogramadas". They are compared to selectedDate by
  * exact string equality, so they must use the same dd-MM-yyyy form with zero padding.
  */
 public String scheduledDates;
 public RelativeLayout overbookBox;
 public RelativeLayout agendaListPanel;
 public RelativeLayout calendarPanel;
 public RelativeLayout configurePanel;
 public CustomCalendar customCalendar;
 public ListView listView;
 public LottieAnimationView loadingAnimation;
 public LottieAnimationView errorAnimation;
 public LottieAnimationView configureAnimation;
 public TurnoAdapter turnoAdapter;
 /**
  * The same list instance is handed to turnoAdapter in onCreate, so it is only cleared and
  * refilled, never reassigned. Each change must be followed by notifyDataSetChanged.
  */
 public List<Turno> turnos;        // items of the list view
 public DeviceInfo deviceInfo;
 public String[] dayNames;
 public String[] monthNames;
 public ImageView nextButton;
 public ImageView previousButton;
 /**
  * Filled from "sitioweb" in loadAgenda's response and put into the text of the share menu item.
  */
 public String websiteUrl;
 public NetworkChecker networkChecker;
 /**
  * Read from "clientesporturno". A value of 1 sends list clicks to the single-client screens; any
  * other value opens the client list screen. It is also passed to SeleccionarHora.
  */
 public int clientsPerSlot;
 public String logTag = "xdebugfragmentagenda";
 /**
  * 0 means no agenda is chosen. onResume restores it from PrefBIS, and each loadAgenda response
  * overwrites it with "agendaseleccionada" and saves it back.
  */
 public int selectedAgendaId = 0;
 public Spinner agendaSpinner;

 // --------------------------------------------------------------

 public AgendaFragment() {
  // Required empty public constructor
 }

 // --------------------------------------------------------------

 // reloads the last selected agenda every time the fragment is shown again
 @Override
 public void onResume() {
  super.onResume();
  // Restores the agenda id that the last loadAgenda response saved under "ultimaagendaid", or 0
  // when nothing has been saved yet.
  selectedAgendaId = getContext().getSharedPreferences("PrefBIS", Context.MODE_PRIVATE).getInt("ultimaagendaid", 0);
  // Hides the no-schedule panel before reloading; the response shows it again if the day still has
  // no schedule.
  configurePanel.setVisibility(View.GONE);
  loadAgenda();
 }

 @Override
 public void onPause() {
  super.onPause();
 }

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  Bundle arguments = getArguments();
  if (arguments != null) {
   arguments.getString("param1");
   getArguments().getString("param2");
  }
  // The list is created before the adapter so the adapter and the fragment share one instance;
  // loadAgenda later mutates it in place.
  turnos = new ArrayList<>();
  setListAdapter(turnoAdapter = new TurnoAdapter(getActivity(), this, turnos));
  // Lets this fragment add menu_agenda to the host's options menu through onCreateOptionsMenu.
  setHasOptionsMenu(true);
 }

 // opens the screen that belongs to the clicked slot
 @Override
 public void onListItemClick(ListView list, View v, int position, long id) {
  Intent intent;
  // A slot with id "0" is the placeholder row, which is either a server message or the no-schedule
  // marker, so a tap leads to the agenda configuration screen for the current agenda.
  if (turnos.get(position).id.equals("0")) {
   Toast.makeText(getActivity(), "Configue horarios en la configuraci\u00f3n de la agenda", Toast.LENGTH_SHORT).show();
   intent = new Intent(getActivity(), AgendaConfigurar.class);
   intent.putExtra("AGENDA", selectedAgendaId);
  } else if (clientsPerSlot == 1) {
   // With one client per slot, states 1 and 2 open the search screen with the slot's time, date
   // and state. Every other state opens the single-slot screen with the patient and reason ids.
   if (turnos.get(position).estado == 1 || turnos.get(position).estado == 2) {
    intent = new Intent(getActivity(), buscarpaciente.class);
    intent.putExtra("TURNO", turnos.get(position).id);
    intent.putExtra("HORA", turnos.get(position).hora);
    intent.putExtra("FECHA", turnos.get(position).fecha);
    intent.putExtra("ESTADO", turnos.get(position).estado);
   } else {
    intent = new Intent(getActivity(), unTurno.class);
    intent.putExtra("TURNO", turnos.get(position).id);
    intent.putExtra("PACIENTEID", turnos.get(position).pacienteId);
    intent.putExtra("MOTIVOID", turnos.get(position).motivoId);
   }
  } else {
   String hora = turnos.get(position).hora;
   String fecha = turnos.get(position).fecha;
   // With several clients per slot, the client list screen also gets the slot's "confirmado"
   // value.
   intent = new Intent(getActivity(), unTurnoListaClientes.class);
   intent.putExtra("TURNO", turnos.get(position).id);
   intent.putExtra("HORA", turnos.get(position).hora);
   intent.putExtra("FECHA", turnos.get(position).fecha);
   intent.putExtra("ESTADO", turnos.get(position).estado);
   intent.putExtra("CONFIRMADOS", turnos.get(position).confirmado);
  }
  startActivity(intent);
 }

 // --------------------------------------------------------------

 public static String addMonths(String fecha, int meses) {
  // Parses dd-MM-yyyy, shifts it by meses months with Calendar.add and formats it back. Calendar
  // clamps the day to the target month's length, so day 31 plus one month into a 30-day month
  // gives day 30. If parsing fails, the stack trace is printed and c keeps the current time, so
  // the result is today shifted by meses. Any other exception returns today's date unshifted.
  try {
   SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
   Calendar c = Calendar.getInstance();
   try {
    c.setTime(sdf.parse(fecha));
   } catch (ParseException e) {
    e.printStackTrace();
   }
   // Negative values move backwards, and year boundaries are carried, so month 01 minus one gives
   // month 12 of the previous year.
   c.add(Calendar.MONTH, meses);  // number of months to add

   return new SimpleDateFormat("dd-MM-yyyy").format(new Date(c.getTimeInMillis()));

  } catch (Exception ex) {

   Calendar calendar = Calendar.getInstance();
   Date now = new Date(calendar.getTimeInMillis());

   return new SimpleDateFormat("dd-MM-yyyy").format(now);
  }
 }
 // ---------------

 public static String addDays(String fecha, int dias) {
  // Same pattern as addMonths but shifts by days. DAY_OF_YEAR additions carry into month and year,
  // so day 31 of month 12 plus one gives day 01 of month 01 of the next year. On any failure the
  // result is today's date.
  try {
   SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
   Calendar c = Calendar.getInstance();
   try {
    c.setTime(sdf.parse(fecha));
   } catch (ParseException e) {
    e.printStackTrace();
   }
   c.add(Calendar.DAY_OF_YEAR, dias);  // number of days to add

   return new SimpleDateFormat("dd-MM-yyyy").format(new Date(c.getTimeInMillis()));

  } catch (Exception ex) {

   Calendar calendar = Calendar.getInstance();
   Date now = new Date(calendar.getTimeInMillis());

   return new SimpleDateFormat("dd-MM-yyyy").format(now);
  }
 }

 // --------------------------------------------------------------

 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container,
               Bundle savedInstanceState) {
  // Inflate the layout for this fragment
  View rootView = inflater.inflate(R.layout.fragment_agenda, container, false);
  // Today's date. The arrow listeners capture this same object and reset it with calendar.set on
  // every step, so it always mirrors the last day they visited.
  Calendar calendar = Calendar.getInstance();    //current date
  DateFormat simple = new SimpleDateFormat("yyyy-MM-01");
  dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
  simple.format(Calendar.getInstance().getTime());
  // The screen starts on today's date.
  selectedDate = dateFormat.format(Calendar.getInstance().getTime());

  // --------- references to the widgets of the screen
  dateText = (TextView) rootView.findViewById(R.id.lafecha);
  messageText = (TextView) rootView.findViewById(R.id.unmensaje);
  overbookText = (TextView) rootView.findViewById(R.id.sobreturno);
  messageBox = (RelativeLayout) rootView.findViewById(R.id.boxcmensaje);
  contentPanel = (RelativeLayout) rootView.findViewById(R.id.panelcontenido);
  messagePanel = (RelativeLayout) rootView.findViewById(R.id.panelmensaje);
  listPanel = (RelativeLayout) rootView.findViewById(R.id.panellista);
  nextButton = (ImageView) rootView.findViewById(R.id.derecha);
  previousButton = (ImageView) rootView.findViewById(R.id.izquierda);
  agendaSpinner = (Spinner) rootView.findViewById(R.id.spinneragenda);
  overbookBox = (RelativeLayout) rootView.findViewById(R.id.boxsobreturno);
  agendaListPanel = (RelativeLayout) rootView.findViewById(R.id.listaagendas);
  calendarPanel = (RelativeLayout) rootView.findViewById(R.id.calendario);
  configurePanel = (RelativeLayout) rootView.findViewById(R.id.panelconfigurar);
  customCalendar = (CustomCalendar) rootView.findViewById(R.id.custom_calendar);
  listView = (ListView) rootView.findViewById(android.R.id.list);
  monthButton = (TextView) rootView.findViewById(R.id.botonmes);
  loadingText = (TextView) rootView.findViewById(R.id.textocargando);
  noScheduleText = (TextView) rootView.findViewById(R.id.textomensaje3);
  errorAnimation = (LottieAnimationView) rootView.findViewById(R.id.animation_error);
  loadingAnimation = (LottieAnimationView) rootView.findViewById(R.id.animation_view);
  configureAnimation = (LottieAnimationView) rootView.findViewById(R.id.animationconfigurar);

  // Initial state: only the message panel with the loading animation is visible until a server
  // response switches panels.
  messageBox.setVisibility(View.GONE);
  listPanel.setVisibility(View.GONE);
  configurePanel.setVisibility(View.GONE);
  errorAnimation.setVisibility(View.GONE);
  loadingAnimation.setVisibility(View.VISIBLE);
  contentPanel.setVisibility(View.GONE);
  monthButton.setVisibility(View.GONE);
  loadingText.setVisibility(View.GONE);
  messagePanel.setVisibility(View.VISIBLE);

  // cell layouts of the calendar, looked up by the description of each day
  HashMap map = new HashMap<>();
  // The keys "default", "gris", "rojo" and "verde" must match the strings loadMonth receives in
  // dia1..dia31, because CustomCalendar picks each day's cell layout by that description. "verde"
  // uses the holiday layout.
  Property cv1 = new Property();
  cv1.layoutResource = R.layout.default_view;
  cv1.dateTextViewResource = R.id.default_datetextview;
  map.put("default", cv1);

  cv1 = new Property();
  cv1.layoutResource = R.layout.gris_view;
  cv1.dateTextViewResource = R.id.gris_datetextview;
  map.put("gris", cv1);

  cv1 = new Property();
  cv1.layoutResource = R.layout.rojo_view;
  cv1.dateTextViewResource = R.id.rojo_datetextview;
  map.put("rojo", cv1);

  cv1 = new Property();
  cv1.layoutResource = R.layout.holiday_view;
  cv1.dateTextViewResource = R.id.holiday_datetextview;
  map.put("verde", cv1);

  customCalendar.setMapDescToProp(map);
  // container for the "day of month to description" mapping
  HashMap<Integer, Object> date_collection_arr = new HashMap<Integer, Object>();

  // monthCalendar is never moved by swipes. The month picker opens at the month on screen.
  final Calendar monthCalendar = Calendar.getInstance();
  // An empty day map leaves every cell without a description until loadMonth replaces the date and
  // map.
  customCalendar.setDate(monthCalendar, date_collection_arr);

  // disable the calendar's own navigation buttons (-1 previous, 1 next)
  customCalendar.setOnNavigationButtonClickedListener(-1, null);
  customCalendar.setOnNavigationButtonClickedListener(1, null);
  customCalendar.setNavigationButtonEnabled(-1, false);
  customCalendar.setNavigationButtonEnabled(1, false);
  // Removes the icons of both navigation buttons as well as their listeners and enabled state.
  customCalendar.setNavigationButtonDrawable(1, null);
  customCalendar.setNavigationButtonDrawable(-1, null);

  // hide the calendar's month title
  customCalendar.getMonthYearTextView().setVisibility(View.GONE);

  monthButton.setOnClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View v) {

    try {
     // Syncs monthCalendar with selectedDate so the picker opens on the month being shown. If
     // parsing fails, the exception is ignored and the previous month stays.
     monthCalendar.setTime(dateFormat.parse(selectedDate));
    } catch (ParseException e) {
    }
    MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(getActivity(), new MonthPickerDialog.OnDateSetListener() {

     @Override
     public void onDateSet(int selectedMonth, int selectedYear) {
      // shows the picked month (selectedMonth counts from 0)
      selectedDate = String.format(Locale.US, "01-%02d-%d", selectedMonth + 1, selectedYear);
      loadMonth();
     }
    }, monthCalendar.get(Calendar.YEAR), monthCalendar.get(Calendar.MONTH));

    // The picker only offers years 2020 to 2150 and starts on monthCalendar's month and year.
    builder
            .setActivatedMonth(monthCalendar.get(Calendar.MONTH))
            .setMinYear(2020)
            .setMaxYear(2150)
            .setActivatedYear(monthCalendar.get(Calendar.YEAR))
            .setTitle("Seleccionar mes")
            .build().show();
   }
  });

  // ------------ related to the custom Calendar

  // a tapped day of the month grid shows that day's slots
  customCalendar.setOnDateSelectedListener(new OnDateSelectedListener() {
   @Override
   public void onDateSelected(View view, Calendar day, Object desc) {
    // The tapped day becomes selectedDate, and the label uses dayNames with DAY_OF_WEEK minus one,
    // as in the initial label.
    selectedDate = dateFormat.format(day.getTime());
    dateText.setText(dayNames[day.get(Calendar.DAY_OF_WEEK) - 1] + " " + selectedDate);
    loadAgenda();
   }
  });

  // Starts empty rather than null so that split(",") in the arrow listeners yields one empty
  // entry, which never equals a date.
  scheduledDates = "";
  try {
   messageBox.setOnClickListener(new View.OnClickListener() {
    public void onClick(View view) {
     // Opens ConfirmarFragment through MainActivity.showFragment, so the host activity is cast to
     // MainActivity at click time. loadAgenda may replace this listener when the server message
     // contains "APP".
     ConfirmarFragment nextFrag = new ConfirmarFragment();
     MainActivity mainActivity = (MainActivity) getActivity();
     mainActivity.showFragment(nextFrag);
    }
   });
  } catch (Exception ex) {
  }


  // month names and day names for navigating agenda days
  dayNames =
          new String[]{"Domingo", "Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado"};
  monthNames =
          new String[]{"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto",
                  "Septiembre", "Octubre", "Noviembre", "Diciembre"};

  try {
   // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes dayNames starting at
   // Domingo. MONTH already counts from 0.
   String s = dayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
   dateText.setText(s + " " + selectedDate);
   // Calendar.MONTH is 0 to 11, so it indexes monthNames directly, for example 0 gives "Enero".
   monthButton.setText(monthNames[calendar.get(Calendar.MONTH)]);
  } catch (Exception ex) {
  }


  // ------------ related to the Button press
  deviceInfo = new DeviceInfo(getActivity());
  // these buttons move to the next / previous scheduled agenda day (at most 8 days)

  try {

   nextButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     // vueltas counts days that matched nothing. After the eighth miss the click returns without
     // loading, leaving selectedDate and the label on the eighth day ahead. For example, with
     // scheduledDays "1,3" and Monday shown, Tuesday misses (vueltas 1) and Wednesday matches, so
     // Wednesday is loaded.
     int vueltas = 0;
     while (true) {
      // Blank or dash-less dates and a blank scheduledDays stop the search, since there is nothing
      // to split or compare.
      if (deviceInfo.isBlank(selectedDate) == true) return;
      if (selectedDate.contains("-") == false) return;

      if (deviceInfo.isBlank(scheduledDays) == true) return;

      // ---------------------------------------
      String[] fecha = null;
      // addDays falls back to today on failure, so a broken date restarts the walk from today.
      selectedDate = addDays(selectedDate, 1);
      fecha = selectedDate.split("-");
      final int year = Integer.valueOf(fecha[2]);
      final int month = Integer.valueOf(fecha[1]);
      final int dia = Integer.valueOf(fecha[0]);
      // Calendar months are 0-based, hence month - 1.
      calendar.set(year, month - 1, dia);

      String s = dayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
      // The label is updated on every step, including days that are then skipped.
      dateText.setText(s + " " + selectedDate);

      // scheduled days use 1 = Monday ... 7 = Sunday
      int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;

      // Calendar's Sunday (1) becomes 0 after subtracting one and is remapped to 7. For example,
      // Monday's DAY_OF_WEEK 2 becomes 1, matching scheduledDays.
      if (weekDay == 0) weekDay = 7;

      String valores[] = scheduledDays.split(",");
      String valores2[] = scheduledDates.split(",");
      // A day qualifies either by its weekday number or by being listed as an explicit date.
      if (isDayScheduled(valores, weekDay)) break;
      if (isDateListed(valores2, selectedDate)) break;
      if (++vueltas > 7) return;
     }

     loadAgenda();
    }
   });
  } catch (Exception ex) {
  }

  try {

   previousButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     // Same walk as the next button but one day backwards per step, again giving up after eight
     // misses.
     int vueltas = 0;
     while (true) {
      if (deviceInfo.isBlank(selectedDate) == true) return;
      if (selectedDate.contains("-") == false) return;

      if (deviceInfo.isBlank(scheduledDays) == true) return;

      // ---------------------------------------
      String[] fecha = null;

      // Subtracting a day from day 01 carries back into the previous month and, if needed, the
      // previous year.
      selectedDate = addDays(selectedDate, -1);
      fecha = selectedDate.split("-");
      final int year = Integer.valueOf(fecha[2]);
      final int month = Integer.valueOf(fecha[1]);
      final int dia = Integer.valueOf(fecha[0]);
      calendar.set(year, month - 1, dia);

      String s = dayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
      dateText.setText(s + " " + selectedDate);

      // scheduled days use 1 = Monday ... 7 = Sunday
      int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;

      if (weekDay == 0) weekDay = 7;

      String valores[] = scheduledDays.split(",");
      String valores2[] = scheduledDates.split(",");
      if (isDayScheduled(valores, weekDay)) break;
      if (isDateListed(valores2, selectedDate)) break;
      if (++vueltas > 7) return;
     }

     loadAgenda();
    }
   });
  } catch (Exception ex) {
  }

  try {
   dateText.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     // Tapping the date label switches from the day list to the month grid for selectedDate's
     // month.
     loadMonth();
    }
   });
  } catch (Exception ex) {
  }

  agendaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // the first event comes from setting the adapter, not from the user
    if (ignoreSpinnerEvent == false) {
     // ignoreSpinnerEvent starts false and loadAgenda resets it to false after each refill. The
     // first selection event after that is swallowed here, and the flag becomes true so real user
     // choices go through.
     ignoreSpinnerEvent = true;
     return;
    }

    try {
     // Items are the AccountTypeItem objects built in loadAgenda. A failed cast or lookup falls
     // back to 0, and an id of 0 opens the agenda creation screen instead of loading.
     AccountTypeItem currentAgenda = (AccountTypeItem) agendaSpinner.getItemAtPosition(position);
     selectedAgendaId = currentAgenda.id;
    } catch (Exception ex) {
     selectedAgendaId = 0;
    }

    if (selectedAgendaId == 0) {
     Intent intent =
             new Intent(getActivity(), AltaAgenda.class);
     startActivity(intent);
    } else
     loadAgenda();

   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {
   }
  });

  overbookText.setOnClickListener(new View.OnClickListener() {
   public void onClick(View v) {

    String fecha = selectedDate;
    if (fecha == null) return;
    if (fecha.contains("-") == false) return;
    String[] fecha2 = fecha.split("-");
    // Builds the key agendaId.yyyy.MM.dd.0.0 from selectedDate's parts. For example, agenda 7 on
    // day 05 of month 03 of year Y gives "7.Y.03.05.0.0".
    String turno = selectedAgendaId + "." + fecha2[2] + "." + fecha2[1] + "." + fecha2[0] + ".0.0";
    Intent intent = new Intent(getActivity(), SeleccionarHora.class);
    intent.putExtra("TURNO", turno);
    // FECHA is taken from the first slot of the current list, not from selectedDate; with no slot
    // listed, from the date label, which shows the day the same way.
    intent.putExtra("FECHA", turnos.isEmpty() ? dateText.getText().toString() : turnos.get(0).fecha);
    // Tells SeleccionarHora how many clients the agenda allows per slot.
    intent.putExtra("CLIENTESXTURNO", AgendaFragment.this.clientsPerSlot);
    startActivity(intent);

   }
  });

  return rootView;
 }

 // --------------------------------------------------------------

 public Boolean isDayScheduled(String[] days, int currentDay) {

  // Linear search by exact string equality, so entries must be plain numbers without padding or
  // spaces. For example, "1, 3" holds " 3", which never equals "3".
  boolean scheduled = false;
  for (int i = 0; i < days.length; i++) {
   if (days[i].equals(String.valueOf(currentDay))) {
    scheduled = true;
    break;
   }
  }

  return scheduled;

 }

 public Boolean isDateListed(String[] days, String currentDate) {

  // Same exact-match search for full dates. An empty array element, such as the one from splitting
  // "", never matches.
  boolean listed = false;

  int i = 0;
  for (i = 0; i < days.length; i++) {
   if (days[i].equals(String.valueOf(currentDate))) {
    listed = true;
    break;
   }
  }

  return listed;

 }

 // --------------------- menu with options
 @Override
 public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
  // Adds the agenda actions from menu_agenda to the host's options menu.
  inflater.inflate(R.menu.menu_agenda, menu);
 }

 @Override
 public boolean onOptionsItemSelected(MenuItem item) {

  // Each id is tested in its own if. The method always returns false, so Android continues normal
  // handling of the item after these screens are started.
  int id = item.getItemId();
  // Opens OcultarTurnos for the current agenda and selectedDate.
  if (id == R.id.bloquearturnos) {
   Intent intent =
           new Intent(getActivity(), OcultarTurnos.class);
   intent.putExtra("AGENDA", selectedAgendaId);
   intent.putExtra("FECHA", selectedDate);
   startActivity(intent);
  }

  if (id == R.id.confirmados) {
   Intent intent =
           new Intent(getActivity(), AgendaConfirmados.class);
   intent.putExtra("AGENDA", selectedAgendaId);
   startActivity(intent);
  }

  if (id == R.id.turnoslibres) {
   Intent intent =
           new Intent(getActivity(), AgendaLibres.class);
   intent.putExtra("AGENDA", selectedAgendaId);
   startActivity(intent);
  }

  // Opens OcultarDiasdelMes with the same agenda and date extras as the slot-hiding entry.
  if (id == R.id.bloquearturnosmes) {
   Intent intent =
           new Intent(getActivity(), OcultarDiasdelMes.class);

   intent.putExtra("AGENDA", selectedAgendaId);
   intent.putExtra("FECHA", selectedDate);
   startActivity(intent);
  }

  // The reports and reminders screens get no extras.
  if (id == R.id.reportes) {
   Intent intent =
           new Intent(getActivity(), Reportes.class);
   startActivity(intent);
  }

  if (id == R.id.notificaciones) {
   Intent intent =
           new Intent(getActivity(), RecordatoriosWsp.class);
   startActivity(intent);
  }

  // The today-log and cancelled screens only receive the agenda id.
  if (id == R.id.turnoshoy) {
   Intent intent =
           new Intent(getActivity(), AgendaLogHoy.class);

   intent.putExtra("AGENDA", selectedAgendaId);
   startActivity(intent);
  }

  if (id == R.id.turnoscancelados) {
   Intent intent =
           new Intent(getActivity(), AgendaCancelados.class);

   intent.putExtra("AGENDA", selectedAgendaId);
   startActivity(intent);
  }

  if (id == R.id.configuraragenda) {
   Intent intent =
           new Intent(getActivity(), AgendaConfigurar.class);
   intent.putExtra("AGENDA", selectedAgendaId);
   startActivity(intent);
  }

  if (id == R.id.agendanueva) {
   Intent intent =
           new Intent(getActivity(), AltaAgenda.class);
   startActivity(intent);
  }

  // Shares websiteUrl as plain text through the system chooser. Any exception from starting it is
  // swallowed.
  if (id == R.id.compartir) {

   try {
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    sendIntent.putExtra(Intent.EXTRA_TEXT, "Solicitame turno desde : " + websiteUrl);
    Intent shareIntent = Intent.createChooser(sendIntent, "Compartir mi sitio web de turnos");
    startActivity(shareIntent);
   } catch (Exception ex) {
   }

  }

  return false;
 }


 // --------------------- custom calendar: fixed day descriptions for June and August
 @Override
 public Map<Integer, Object>[] onNavigationButtonClicked(
         int index, Calendar date) {

  // Returns two description maps. Only Calendar.MONTH 5 (June) and 7 (August) fill res[0]; every
  // other month leaves both entries null.
  Map<Integer, Object>[] res = new Map[2];
  String year = String.valueOf(date.get(
          Calendar.YEAR));
  String month = String.valueOf(date.get(
          Calendar.MONTH));
  String day = String.valueOf(date.get(
          Calendar.DAY_OF_MONTH));
  int monthindex = date.get(Calendar.MONTH);

  switch (monthindex) {
   case 5:
    // June
    res[0] = new HashMap<Integer, Object>();
    // In June, day 5 uses the "default" cell and days 10 and 19 use the "verde" holiday cell,
    // following the keys registered in onCreateView.
    res[0].put(5, "default");
    res[0].put(10, "verde");
    res[0].put(19, "verde");
    break;
   case 7:
    // August
    res[0] = new HashMap<Integer, Object>();
    res[0].put(3, "default");
    res[0].put(6, "default");
    res[0].put(21, "verde");
    res[0].put(24, "verde");
    res[1] = null;
    break;

  }

  return res;

 }

 // ************************************************************
 // ************** loadMonth *************************************
 // ************************************************************

 // loads the colors of every day of the selected month into the calendar
 public void loadMonth() {
  // Without a connection the method returns silently, and the panels keep whatever state they had.
  networkChecker = new NetworkChecker(getContext());
  if (!networkChecker.isConnected()) {
   return;
  }

  // Shows the loading animation in the message panel while the request is in flight.
  contentPanel.setVisibility(View.GONE);
  messagePanel.setVisibility(View.VISIBLE);
  errorAnimation.setVisibility(View.GONE);
  loadingText.setVisibility(View.GONE);
  loadingAnimation.setVisibility(View.VISIBLE);

  // parameters sent to the server
  HashMap<String, String> params = new HashMap();

  // The account id stored under "eid", or "0" when no account is saved.
  params.put("eid", PrefsHelper.getString(getContext(), "eid", "0"));
  params.put("fecha", selectedDate);
  params.put("agenda", String.valueOf(selectedAgendaId));

  // request signature
  params.put("h",
          DeviceInfo.sha1Hex(
                  PrefsHelper.getString(getContext(), "eid", "0").toString()
                          +
                          deviceInfo.deviceId
                          +
                          DeviceInfo.getInstallationId(
                                  getContext())
                          +
                          "HASH_SALT_PLACEHOLDER"
          )
  );

  // Device and installation identifiers plus the constant vc value travel alongside the signature.
  params.put("im", deviceInfo.deviceId);
  params.put("iid", DeviceInfo.getInstallationId(
          getContext()));
  params.put("rmid", deviceInfo.mobileId());
  params.put("vc", String.valueOf(173));

  String url = "https://www.turnos-app.example/app/agenda.mes.php";

  // POST with form parameters. Volley delivers both listeners on the main thread, so they can
  // touch views directly.
  ParsedJsonRequest
          jsObjRequest =
          new ParsedJsonRequest(Request.Method.POST, url, params,
                  new Response.Listener<JSONObject>() {

                   @Override
                   public void onResponse(
                           JSONObject response) {

                    // A null response is ignored, and the loading panel stays up.
                    if (response == null) {
                     return;
                    }

                    // An empty selectedDate stops here, before split would fail on it.
                    if (selectedDate.length() < 1) return;

                    // Month view: the calendar and month button are shown, while the slot list,
                    // spinner panel, overbook box and message box are hidden. This is the reverse
                    // of loadAgenda's layout.
                    contentPanel.setVisibility(View.VISIBLE);
                    listPanel.setVisibility(View.VISIBLE);
                    messagePanel.setVisibility(View.GONE);
                    configurePanel.setVisibility(View.GONE);

                    customCalendar.setVisibility(View.VISIBLE);
                    calendarPanel.setVisibility(View.GONE);

                    messageBox.setVisibility(View.GONE);
                    monthButton.setVisibility(View.VISIBLE);
                    agendaListPanel.setVisibility(View.GONE);
                    overbookBox.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);

                    // selectedDate is "dd-MM-yyyy"
                    String[] fecha = selectedDate.split("-");
                    final int year = Integer.valueOf(fecha[2]);
                    final int month = Integer.valueOf(fecha[1]);
                    final int dia = Integer.valueOf(fecha[0]);

                    // The month part of selectedDate is 1-based, so month - 1 indexes monthNames.
                    monthButton.setText(monthNames[month - 1]);

                    try {
                     JSONObject result;
                     JSONArray data;

                     // The first object of "control" must hold keys dia1 to dia31. A missing key
                     // throws JSONException, which skips the whole calendar update, so shorter
                     // months still need all 31 keys.
                     data = response.getJSONArray("control");
                     result = (JSONObject) data.get(0);

                     Calendar calendar = Calendar.getInstance();
                     // container for the "day of month to description" mapping
                     HashMap
                             <Integer,
                                     Object
                                     > date_collection_arr2 = new HashMap<Integer, Object>();

                     for (int x = 1; x <= 31; x++) {
                      String value = result.getString("dia" + x);

                      // Each value is a description string that the calendar resolves through the
                      // map set in onCreateView.
                      date_collection_arr2.put(x, value);

                     }

                     // Calendar months are 0-based
                     calendar.set(year, month - 1, dia);
                     // Redraws the grid on selectedDate's month with the new descriptions.
                     customCalendar.setDate(calendar, date_collection_arr2);

                    } catch (JSONException e) {
                     e.printStackTrace();
                    }

                   }
                  },

                  new Response.ErrorListener() {

                   @Override
                   public void onErrorResponse(VolleyError error) {

                    error.getMessage();
                    // On failure the error animation and a retry hint replace the content panel.
                    messagePanel.setVisibility(View.VISIBLE);
                    contentPanel.setVisibility(View.GONE);
                    errorAnimation.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.VISIBLE);
                    loadingText.setText(Html.fromHtml("Error al conectarse<br>" +
                            "reintente haciendo click en agenda en el menú aquí debajo"));
                    loadingAnimation.setVisibility(View.GONE);
                   }
                  });

  // A 2-second initial timeout with one retry. DefaultRetryPolicy grows the timeout by itself
  // times the 1.0 multiplier, so the retry waits 4 seconds.
  int MY_SOCKET_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(2);

  // retry policy
  RetryPolicy policy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1.0f);

  jsObjRequest.setRetryPolicy(policy);   // request attached to retry policy

  // Queues the request on the app-wide queue and returns at once; the listeners run later.
  AppController.getInstance().addToRequestQueue(jsObjRequest);
 }

 // ----------------------------------------------------------------------------------------
 // swipe on the calendar changes the month
 @Override
 @SuppressLint("ClickableViewAccessibility")
 public void onActivityCreated(Bundle savedInstanceState) {
  super.onActivityCreated(savedInstanceState);

  Calendar calendar = Calendar.getInstance();

  // Swipes on the calendar move selectedDate one month (day clamped by addMonths) and reload the
  // month. This runs after onCreateView, so customCalendar already exists.
  customCalendar.setOnTouchListener(new SwipeTouchListener(this.getContext()) {
   @Override
   public void nextMonth() {
    selectedDate = addMonths(selectedDate, 1);
    loadMonth();
   }

   @Override
   public void previousMonth() {
    selectedDate = addMonths(selectedDate, -1);
    loadMonth();
   }
  });

 }

 // ************************************************************
 // ************** loadAgenda *************************************
 // ************************************************************
 // loads the slots of the selected agenda for the selected day
 public final void loadAgenda() {
  // Same silent return as loadMonth when there is no connection.
  networkChecker = new NetworkChecker(getContext());
  if (!networkChecker.isConnected()) {
   return;
  }

  // Shows the loading state until the response or error listener switches panels.
  messagePanel.setVisibility(View.VISIBLE);
  contentPanel.setVisibility(View.GONE);
  errorAnimation.setVisibility(View.GONE);
  loadingText.setVisibility(View.GONE);
  loadingAnimation.setVisibility(View.VISIBLE);


  HashMap<String, String> params = new HashMap();

  // The same parameters and signature as loadMonth, so changes to one request should be mirrored
  // in the other.
  params.put("eid", PrefsHelper.getString(getContext(), "eid", "0"));
  // selectedDate as "dd-MM-yyyy"
  params.put("fecha", selectedDate);
  params.put("agenda", String.valueOf(selectedAgendaId));

  // request signature
  params.put("h",
          DeviceInfo.sha1Hex(
                  PrefsHelper.getString(getContext(), "eid", "0").toString()
                          +
                          deviceInfo.deviceId
                          +
                          DeviceInfo.getInstallationId(
                                  getContext())
                          +
                          "HASH_SALT_PLACEHOLDER"
          )
  );

  params.put("im",
          deviceInfo.deviceId);
  params.put("iid", DeviceInfo.getInstallationId(
          getContext()));
  params.put("rmid", deviceInfo.mobileId());
  params.put("vc", String.valueOf(173));

  // Day-slot endpoint; loadMonth posts the same parameters to the month endpoint.
  String url = "https://www.turnos-app.example/app/agenda.v7.php";

  ParsedJsonRequest
          jsObjRequest =
          new ParsedJsonRequest
                  (Request.Method.POST, url, params,
                          new Response.Listener<JSONObject>() {

                           @Override
                           public void onResponse(JSONObject response) {

                            // A null response leaves the loading panel in place.
                            if (response == null) {
                             return;
                            }

                            // Day view: list, spinner panel and overbook box are shown, while the
                            // month calendar and month button are hidden.
                            contentPanel.setVisibility(View.VISIBLE);
                            listPanel.setVisibility(View.VISIBLE);
                            messagePanel.setVisibility(View.GONE);
                            loadingText.setVisibility(View.GONE);

                            overbookBox.setVisibility(View.VISIBLE);
                            agendaListPanel.setVisibility(View.VISIBLE);
                            calendarPanel.setVisibility(View.VISIBLE);
                            configurePanel.setVisibility(View.GONE);

                            customCalendar.setVisibility(View.GONE);
                            monthButton.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);


                            JSONObject control = null;
                            try {
                             // A "res" of 0 means the request was refused. A JSONException here,
                             // for example a missing "control" key or "off" key, is printed and
                             // processing continues with the other sections.
                             control = (JSONObject) response.getJSONArray("control").get(0);

                             if (control.getInt("res") == 0) {

                              // account switched off: log out
                              if (control.getInt("off") == 1) {
                               String message = control.getString("msg");

                               PrefsHelper.setBoolean(getContext(), "ingreso", false);
                               PrefsHelper.setString(getContext(), "eid", "0");
                               PrefsHelper.setString(getContext(), "uid", "0");
                               PrefsHelper.setString(getContext(), "uemail", "0");
                               PrefsHelper.setString(getContext(), "tipocuenta", "0");

                               Intent intent =
                                       new Intent(getContext(), CuentaLogin.class);
                               startActivityForResult(intent, 0);
                              } else {
                               // show the server message as the only item of the list
                               String message = control.getString("msg");
                               Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();

                               turnos.clear();

                               // Builds a placeholder row with id "0" that carries the message in
                               // the additional-data position used by feed rows. Tapping it leads
                               // to agenda configuration.
                               Turno turno =
                                       new Turno("0", 0, 0, "", "", 0, message, 0,
                                               0);
                               turnos.add(turno);
                               turnoAdapter.notifyDataSetChanged();

                              }
                              // Both refusal branches stop here, so nothing below runs and the
                              // spinner and schedule fields keep their old values.
                              return;
                             }
                            } catch (JSONException e) {
                             e.printStackTrace();
                            }

                            JSONObject datosresultados = null;
                            try {
                             // Only "sitioweb" and "tipocuenta" are kept from this section.
                             // "tipocuenta" is also written to preferences.
                             datosresultados = (JSONObject) response.getJSONArray("datosresultados").get(0);

                             String dia1 = datosresultados.getString("dia");

                             String nombredia = datosresultados.getString("nombre_dia");
                             websiteUrl = datosresultados.getString("sitioweb");
                             String tipocuenta = datosresultados.getString("tipocuenta");
                             PrefsHelper.setString(getContext(), "tipocuenta", tipocuenta);

                            } catch (JSONException e) {
                             e.printStackTrace();
                            }

                            JSONObject datosagenda = null;
                            try {
                             // Keys are read in order, so if a later key is missing the earlier
                             // fields are already updated and the rest keep their previous values.
                             datosagenda = (JSONObject) response.getJSONArray("agenda").get(0);

                             scheduledDays = datosagenda.getString("diasprogramados");
                             clientsPerSlot = datosagenda.getInt("clientesporturno");
                             scheduledDates = datosagenda.getString("fechasprogramadas");
                            } catch (JSONException e) {
                             e.printStackTrace();
                            }

                            JSONObject datosmensajes = null;
                            try {
                             // Messages of more than two characters are shown as HTML in the
                             // message box; shorter ones hide it.
                             datosmensajes = (JSONObject) response.getJSONArray("mensajes").get(0);
                             // --- message
                             String mensaje = datosmensajes.getString("mensaje");
                             if (mensaje.length() > 2) {

                              messageBox.setVisibility(View.VISIBLE);

                              messageText.setText(Html.fromHtml(
                                      datosmensajes.getString("mensaje"))
                              );
                              // indexOf > 0 ignores "APP" at position 0. Once replaced, the
                              // MessageClickListener stays for later loads.
                              if (datosmensajes.getString("mensaje").indexOf("APP") > 0) {
                               messageBox.setOnClickListener(new MessageClickListener(AgendaFragment.this));
                              }
                             } else {

                              messageBox.setVisibility(View.GONE);
                             }

                             // The server decides the selected agenda. It is saved to PrefBIS so
                             // onResume restores it next time.
                             selectedAgendaId =
                                     Integer.valueOf(
                                             datosmensajes.getString("agendaseleccionada"));
                             getContext().getSharedPreferences("PrefBIS", Context.MODE_PRIVATE).edit().putInt("ultimaagendaid", selectedAgendaId).commit();

                             // no agenda yet: create the first one
                             if (datosmensajes.getString("cantidadagendas").equals("0")) {
                              Intent intent =
                                      new Intent(getContext(), Altapaso1.class);
                              startActivityForResult(intent, 0);
                             }

                             // When agendas exist but none is active, the user is warned and sent
                             // to the agenda creation screen.
                             if (datosmensajes.getString("cantidadagendasactivas").equals("0")
                                     && Integer.valueOf(
                                     datosmensajes.getString("cantidadagendas")) > 0) {
                              Toast.makeText(getContext(),
                                      "Al menos una agenda debe estar activa",
                                      Toast.LENGTH_LONG).show();

                              Intent intent =
                                      new Intent(getContext(), AltaAgenda.class);
                              startActivityForResult(intent, 0);
                             }
                             datosmensajes.getString("cantidadagendas").toString();

                            } catch (JSONException e) {
                             e.printStackTrace();
                            }

                            // -------------------- agenda selector

                            JSONArray agendas = null;
                            // i is declared outside so both the agenda loop and the feed loop
                            // reuse it.
                            int i = 0;
                            try {

                             agendas = response.getJSONArray("agendas");
                             ArrayList<AccountTypeItem> list = new ArrayList<AccountTypeItem>();
                             int selectedPosition = 0;

                             for (i = 0; i < agendas.length(); ++i) {
                              JSONObject item = (JSONObject) agendas.get(i);
                              // Html.fromHtml decodes entities in the agenda names before they are
                              // shown in the spinner.
                              list.add(
                                      new AccountTypeItem(Html.fromHtml(
                                              item.getString("nombre")).toString(),
                                              item.getInt("agenda_id")));

                              // selectedPosition stays 0 when the selected id is not in the list,
                              // so the first agenda is then selected.
                              if (selectedAgendaId == item.getInt("agenda_id")) selectedPosition = i;

                              String strOldName = item.getString("nombre");

                             }
                             // Each refill replaces the spinner adapter, which triggers one
                             // selection event that the spinner listener swallows.
                             ArrayAdapter<AccountTypeItem> dataAdapter = new ArrayAdapter<AccountTypeItem>(getActivity(), R.layout.my_spinner_dropdown_item, list);
                             dataAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
                             agendaSpinner.setAdapter(dataAdapter);
                             agendaSpinner.setSelection(selectedPosition);

                            } catch (JSONException e) {
                             e.printStackTrace();
                             String strQuery = e.getMessage();
                            }

                            // the next item selected event comes from setAdapter / setSelection
                            ignoreSpinnerEvent = false;

                            // Cleared even if "feed" turns out to be missing, in which case the
                            // list ends up empty.
                            turnos.clear();

                            JSONArray feed;
                            JSONObject feedItem = null;
                            try {

                             feed = response.getJSONArray("feed");

                             for (i = 0; i < feed.length(); ++i) {

                              feedItem = (JSONObject) feed.get(i);

                              // Only a match after the first character hides the overbook box; a
                              // match at index 0 does not.
                              if (feedItem.getString("datosadicionales")
                                      .toLowerCase()
                                      .indexOf("sin horarios configurados") > 0) {
                               overbookBox.setVisibility(View.GONE);
                              }

                              // Any missing key throws and ends the loop, keeping the rows already
                              // added.
                              Turno turno = new Turno(feedItem.getString("turno_id"), feedItem.getInt("agenda_id"), feedItem.getInt("usuario_id"), feedItem.getString("dia"), feedItem.getString("hora"), feedItem.getInt("estado"), feedItem.getString("datosadicionales"), feedItem.getInt("paciente_id"), feedItem.getInt("primeravez"));
                              turno.motivoId = feedItem.getInt("motivo_id");
                              turno.observaciones = feedItem.getString("nombremotivo");
                              turnos.add(turno);
                             }
                             // a single slot with id "0" means the day has no schedule configured
                             if (feed.length() == 1 && turnos.get(0).id.equals("0")) {

                              // No-schedule layout: the list and overbook box are hidden, and the
                              // configure panel shows the current date label with clickable text
                              // and animation.
                              overbookBox.setVisibility(View.GONE);
                              customCalendar.setVisibility(View.GONE);
                              listPanel.setVisibility(View.GONE);
                              configurePanel.setVisibility(View.VISIBLE);
                              noScheduleText.setText(Html.fromHtml("<strong>NO hay horarios configurados</strong> para el día"
                                      +
                                      "<br>" + dateText.getText() +
                                      "<br><br>Haga <strong>click Aqu&iacute;</strong> para configurar el horario para esta agenda")
                              );
                              configureAnimation.setOnClickListener(new
                                      ConfigureClickListener(AgendaFragment.this));
                              noScheduleText.setOnClickListener(new
                                      NoScheduleClickListener(AgendaFragment.this));

                             }

                            } catch (JSONException e) {
                             e.printStackTrace();
                             String strQuery = e.getMessage();
                            }

                            // Refreshes the list after every outcome of the feed parsing,
                            // including an empty list.
                            turnoAdapter.notifyDataSetChanged();

                            try {
                             // first steps screen, shown only once
                             if (PrefsHelper.getBoolean(getContext(), "introapp", false) == false
                                     && !datosmensajes.getString("cantidadagendas").equals("0")) {
                              startActivity(new Intent(getContext(), PrimerospasosConfigHorario.class).putExtra("AGENDAID", selectedAgendaId));
                              // The flag is set after launching, so later loads skip the intro.
                              PrefsHelper.setBoolean(getContext(), "introapp", true);
                             }
                            } catch (Exception ex) {}

                           }
                          },
                          new Response.ErrorListener() {

                           @Override
                           public void onErrorResponse(VolleyError error) {

                            error.getMessage();
                            messagePanel.setVisibility(View.VISIBLE);
                            contentPanel.setVisibility(View.GONE);
                            loadingText.setVisibility(View.VISIBLE);
                            // Loads the server error animation before showing it with the retry
                            // hint.
                            errorAnimation.setAnimation(R.raw.animation_error_server);

                            loadingText.setText(Html.fromHtml("Error al conectarse<br>" +
                                    "reintente haciendo click en agenda en el menú aquí debajo"));

                            errorAnimation.setVisibility(View.VISIBLE);
                            loadingAnimation.setVisibility(View.GONE);
                           }
                          });

  // Same 2-second timeout and single retry as loadMonth.
  int MY_SOCKET_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(2);

  // retry policy
  RetryPolicy policy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1.0f);

  jsObjRequest.setRetryPolicy(policy);   // request attached to retry policy

  AppController.getInstance().addToRequestQueue(jsObjRequest);

 }

 // ----------------------------------------------------------------------------------------
 // touch listener that detects horizontal swipes; the caller overrides nextMonth / previousMonth

 public class SwipeTouchListener implements
         android.view.View.OnTouchListener {
  /**
   * Touches are passed to a GestureDetector driven by SwipeGestureListener, which calls back into
   * nextMonth or previousMonth.
   */
  public final GestureDetector gestureDetector;
  public SwipeTouchListener(
          Context ctx) {
   gestureDetector = new GestureDetector(ctx,
           new SwipeGestureListener());
  }
  /**
   * The base versions throw, so any instance must override both, as onActivityCreated does.
   */
  public void nextMonth() {
   throw new NullPointerException();
  }
  public void previousMonth() {
   throw new NullPointerException();
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
   // Returns the detector's result, so touches are consumed whenever a gesture callback returns
   // true.
   return gestureDetector.onTouchEvent(event);
  }

  // --------------------------------------------------------
  public final class SwipeGestureListener extends
          GestureDetector.SimpleOnGestureListener {

   /**
    * Both thresholds are in pixels: distance in pixels and velocity in pixels per second.
    */
   private static final int
           SWIPE_THRESHOLD = 100;
   private static final int
           SWIPE_VELOCITY_THRESHOLD = 100;

   public SwipeGestureListener() {
   }

   @Override
   public boolean onDown(MotionEvent e) {
    // don't return false here or else none of the other gestures will work
    return true;
   }

   @Override
   public boolean onScroll(
           MotionEvent e1,
           MotionEvent e2,
           float distanceX,
           float distanceY) {
    // Scrolls are not consumed; only completed flings count.
    return false;
   }

   @Override
   public boolean onFling(
           MotionEvent e1,
           MotionEvent e2,
           float velocityX,
           float velocityY) {

    // A fling counts when horizontal travel beats vertical travel and both the distance and the
    // speed exceed 100. For example, moving from x 300 to x 120 with a vertical change of 20 gives
    // diffX -180, which calls nextMonth.
    float diffX = e2.getX() - e1.getX();
    float diffY = e2.getY() - e1.getY();
    if (Math.abs(diffX) > Math.abs(diffY)
            && Math.abs(diffX) > SWIPE_THRESHOLD
            && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
     // swiping to the right goes back one month
     if (diffX > 0) {
      previousMonth();
     } else {
      nextMonth();
     }
     return true;
    }
    // Mostly vertical, short or slow flings are left unconsumed.
    return false;
   }

  }
 }

}
