/*
 * Edits the opening hours of one schedule, either for a weekday or for the dates passed in
 * "FECHAS". On creation it fills the spinners with defaults, shows the message panel and, when
 * online, POSTs the day, dates, schedule id and device ids to load the current settings. Saving
 * and deleting both go through saveSchedule, which POSTs to one endpoint with a "borrar" flag. The
 * saved flag and the visibility of the delete button are set by handleSaveResponse after a save
 * reply, and together they decide whether the custom-hours and closed-hours screens may open and
 * whether saving asks for confirmation first. Each request shows the message panel, and
 * handleSaveResponse hides it again and reveals the content.
 */
package com.evnoro.evnoro.Config;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.account.model.ConfigurarHorarioClickListener;
import app.account.model.ConfigurarHorarioDataCallback;
import app.account.model.ConfigurarHorarioLoadCallback;
import app.account.model.ConfigurarHorarioLoadErrorCallback;
import app.account.model.ConfigurarHorarioLoadErrorHandler;
import app.common.forms.support.FormFieldHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.account.types.DeviceInfo;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurarHorario extends AppCompatActivity {

    /**
     * dia is 0 to 6 for Monday to Sunday, matching the title checks below. saved is 0 until
     * handleSaveResponse sees an "Actualizado" reply, then 1.
     */
    public int agendaid, dia, saved;
    /**
     * When fechas is longer than 2 characters, it selects specific dates, and fechastitulo
     * replaces the weekday title.
     */
    public String fechas, fechastitulo;

    public Spinner desde, hasta, habilitarturnos, turnoscada, clientesporturno;

    public Button cerrar, guardar, horarioscerrado, Horariospersonalizados, borrarhorario;

    public NetworkChecker connectivity;
    public DeviceInfo deviceinfo;

    public TextView titulodia;
    public EditText boxmensaje;

    /**
     * panelmensaje is shown while a request is pending, and panelcontenido holds the form. Only
     * one of the two is meant to be visible at a time.
     */
    public RelativeLayout panelmensaje, panelcontenido;

    public String logTag = "xdebug ConfigurarHorario";

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);

        setContentView(R.layout.activity_configurar_horario);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Configurar horario");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new ConfigurarHorarioClickListener(this));

        Intent intent = getIntent();
        agendaid = intent.getIntExtra("AGENDA", 0);
        dia = intent.getIntExtra("DIA", 0);
        fechas = intent.getStringExtra("FECHAS");
        fechastitulo = intent.getStringExtra("FECHASTITULO");

        panelmensaje = findViewById(R.id.panelmensaje);
        panelcontenido = findViewById(R.id.panelcontenido);

        desde = findViewById(R.id.spinnerdesde);
        hasta = findViewById(R.id.spinnerhasta);
        habilitarturnos = findViewById(R.id.spinnerhabilitarturnos);
        turnoscada = findViewById(R.id.spinnerturnoscada);
        clientesporturno = findViewById(R.id.spinnerclientesporturno);

        cerrar = findViewById(R.id.cerrar);
        guardar = findViewById(R.id.guardar);
        horarioscerrado = findViewById(R.id.horarioscerrado);
        Horariospersonalizados = findViewById(R.id.Horariospersonalizados);
        borrarhorario = findViewById(R.id.borrarhorario);
        titulodia = findViewById(R.id.titulodia);
        boxmensaje = findViewById(R.id.boxmensaje);

        // Starts in the waiting state, with the form hidden until a server reply switches the
        // panels.
        panelmensaje.setVisibility(View.VISIBLE);
        panelcontenido.setVisibility(View.GONE);
        // Starts unsaved, so the custom and closed-hours buttons refuse to open until a save
        // succeeds.
        saved = 0;

        deviceinfo = new DeviceInfo(this.getApplicationContext());

        // A dia outside 0 to 6 matches none of these checks and leaves the layout's default title.
        if (dia == 0) {
            titulodia.setText("Lunes");
        }

        if (dia == 1) {
            titulodia.setText("Martes");
        }

        if (dia == 2) {
            titulodia.setText("Miercoles");
        }

        if (dia == 3) {
            titulodia.setText("Jueves");
        }

        if (dia == 4) {
            titulodia.setText("Viernes");
        }

        if (dia == 5) {
            titulodia.setText("Sabado");
        }

        if (dia == 6) {
            titulodia.setText("Domingo");
        }

        // A fechas value of 2 characters or fewer keeps the weekday title; a longer one shows
        // fechastitulo instead.
        if(fechas.toString().length() > 2) {
            titulodia.setText(fechastitulo);
        }

        // Option positions 0, 1 and 2 are the order the server receives through putField, and
        // index 0, "show all", is the default.
        ArrayList<String> spinnerhabilitarturnosItens = new ArrayList<String>();
        spinnerhabilitarturnosItens.add("Mostrar todos los turnos disponibles");
        spinnerhabilitarturnosItens.add("(Ascendente) Mostrar solo el primer turno disponible y habilitar el segundo cuando se ocupe el primero");
        spinnerhabilitarturnosItens.add("(Descendente) Mostrar solo el último turno disponible y habilitar el anterior cuando se ocupe el último");

        ArrayAdapter<String> spinnerhabilitarturnosAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.my_spinner_dropdown_item, spinnerhabilitarturnosItens);
        spinnerhabilitarturnosAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
        habilitarturnos.setAdapter(spinnerhabilitarturnosAdapter);
        habilitarturnos.setSelection(0);

        ArrayList<String> spinnerhorasItens = new ArrayList<>();

        // Builds 24 × 12 = 288 entries in 5-minute steps, from "00:00 hs" to "23:55 hs", with both
        // parts zero-padded. Entry index = h × 12 + m / 5.
        for(int h = 0; h <= 23; h++) {
            for (int m = 0; m < 60; m = m + 5) {
                if(h < 10) {
                    if (m < 10) {
                        spinnerhorasItens.add("0" + h + ":0" + m + " hs");
                    } else {
                        spinnerhorasItens.add("0" + h + ":" + m + " hs");
                    }
                }
                else {
                    if (m < 10) {
                        spinnerhorasItens.add(h + ":0" + m + " hs");
                    } else {
                        spinnerhorasItens.add(h + ":" + m + " hs");
                    }
                }
            }
        }

        // A single adapter backs both the "desde" and "hasta" spinners, so they always offer
        // identical lists.
        ArrayAdapter<String> spinnerhorasAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_spinner_dropdown_item, spinnerhorasItens);
        spinnerhorasAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);

        desde.setAdapter(spinnerhorasAdapter);
        // Index 168 = 14 × 12 + 0, which selects "14:00 hs" as the default start.
        desde.setSelection(168);

        hasta.setAdapter(spinnerhorasAdapter);
        // Index 210 = 17 × 12 + 6, which selects "17:30 hs" as the default end.
        hasta.setSelection(210);

        turnoscada.setSelection(2);

        clientesporturno.setSelection(0);

        connectivity = new NetworkChecker(this.getApplication());
        // No load request is sent when there is no connection.
        if (connectivity.isConnected()) {
            panelmensaje.setVisibility(View.VISIBLE);

            // The parameters begin with whatever FormFieldHelper.createParams builds from the
            // content panel, then get the day, dates, schedule id and device/installation ids
            // added.
            HashMap<String, String> formArgs = FormFieldHelper.createParams(panelcontenido, View.GONE);
            formArgs.put("dia", String.valueOf(dia));
            // String.valueOf turns a missing "FECHAS" extra into the text "null" here.
            formArgs.put("fechas", String.valueOf(fechas));
            formArgs.put("idagenda", String.valueOf(agendaid));
            formArgs.put("im", deviceinfo.deviceId);
            formArgs.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());

            String url = "https://www.agendaturnos.example/app/agenda.horario.datos.v2.php";

            final Request<?> JSON = new ParsedJsonRequest(Request.Method.POST,
                    url, formArgs, new ConfigurarHorarioLoadCallback(this), new ConfigurarHorarioLoadErrorCallback(this));
            // 3000 ms initial timeout with one retry; with Volley's backoff multiplier of 1.0, the
            // retry waits 6000 ms.
            JSON.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(JSON);
        }

        // Agregar turnos personalizados
        Horariospersonalizados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks the custom-hours screen until a save has succeeded, because the extra
                // hours belong to a day that must already exist.
                if (saved == 0) {
                    Toast.makeText(getApplicationContext(), "Guarde la configuración del día para poder agregar un horario personalizado", Toast.LENGTH_LONG).show();
                } else {
                    Intent actividad = new Intent(getApplicationContext(), ConfigurarHorarioPersonalizado.class);
                    actividad.putExtra("AGENDA", agendaid);
                    actividad.putExtra("DIA", dia);
                    actividad.putExtra("FECHAS", fechas);
                    startActivity(actividad);
                }
            }
        });

        // Cerrar DIA
        horarioscerrado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same save requirement applies before closed hours can be added.
                if (saved == 0) {
                    Toast.makeText(getApplicationContext(), "Guarde la configuración del día para poder agregar un horario cerrado", Toast.LENGTH_LONG).show();
                } else {
                    Intent actividad = new Intent(getApplicationContext(), ConfigurarHorarioCerrado.class);
                    actividad.putExtra("AGENDA", agendaid);
                    actividad.putExtra("DIA", dia);
                    actividad.putExtra("FECHAS", fechas);
                    startActivity(actividad);
                }
            }
        });

        // Guardar los datos
        guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button is made visible by handleSaveResponse after an "Actualizado"
                // reply. While it is visible, an existing schedule is being overwritten, so the
                // user must confirm the loss of that day's appointments.
                if (borrarhorario.getVisibility() == View.VISIBLE) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ConfigurarHorario.this);
                    dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                    dialogBuilder.setTitle("");
                    dialogBuilder.setMessage("Actualizar horario de antención?\nSe perderán los turnos del día actualizado si modifica el horario");
                    dialogBuilder.setNegativeButton("NO",null);
                    dialogBuilder.setPositiveButton("SI",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // del = 0 means save; the form values are sent with "borrar" set to
                            // "0".
                            saveSchedule(ConfigurarHorario.this, 0);
                        }
                    });
                    dialogBuilder.show();
                } else {
                    saveSchedule(ConfigurarHorario.this, 0);
                }
            }
        });

        // Borrar el horario
        borrarhorario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ConfigurarHorario.this);
                dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                dialogBuilder.setTitle("");
                dialogBuilder.setMessage("Borrar horario de antención?\nSe perderán los turnos del día modificado si borrar el horario");
                dialogBuilder.setNegativeButton("NO", null);
                dialogBuilder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // del = 1 asks the same endpoint to delete the day's schedule, using the
                        // same form values.
                        saveSchedule(ConfigurarHorario.this, 1);
                    }
                });
                dialogBuilder.show();
            }
        });

        // Cerrar la actividad
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports RESULT_OK to the starting activity before closing.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Static, so it reads every value it needs from the given activity's fields. It is called from
     * both the save and delete confirmations, and it does nothing when offline.
     */
    public static void saveSchedule(ConfigurarHorario horario, int del) {
        horario.connectivity = new NetworkChecker(horario.getApplication());
        if (horario.connectivity.isConnected()) {
            // Switches to the waiting panel; handleSaveResponse switches back once a parseable or
            // unparseable reply arrives.
            horario.panelmensaje.setVisibility(View.VISIBLE);
            // Arma el post
            HashMap<String, String> formArgs = FormFieldHelper.createParams(horario.panelcontenido, View.GONE);
            formArgs.put("dia", String.valueOf(horario.dia));
            formArgs.put("borrar", String.valueOf(del)); // Borrar el día
            formArgs.put("idagenda", String.valueOf(horario.agendaid));
            FormFieldHelper.putField(horario.turnoscada, formArgs, "turnoscada");
            FormFieldHelper.putField(horario.clientesporturno, formArgs, "clientesporturno");
            // Sends the selected display text, such as "14:00 hs", not the list index.
            formArgs.put("desde", String.valueOf(horario.desde.getItemAtPosition(horario.desde.getSelectedItemPosition()).toString()));
            formArgs.put("hasta", String.valueOf(horario.hasta.getItemAtPosition(horario.hasta.getSelectedItemPosition()).toString()));
            FormFieldHelper.putField(horario.habilitarturnos, formArgs, "habilitarturnos");
            FormFieldHelper.putField(horario.boxmensaje, formArgs, "mensaje");
            // Dates are sent as received, so a save or delete applies to the same dates that were
            // loaded.
            formArgs.put("fechas", horario.fechas);
            formArgs.put("im", horario.deviceinfo.deviceId);
            formArgs.put("iid", DeviceInfo.getInstallationId(horario.getApplicationContext()).toString());
            String url = "https://www.agendaturnos.example/app/agenda.horario.agregarv3.php";
            final Request<?> JSON = new ParsedJsonRequest(Request.Method.POST,
                    url, formArgs, new ConfigurarHorarioDataCallback(horario), new ConfigurarHorarioLoadErrorHandler(horario));
            JSON.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(JSON);
        }
    }

    /**
     * Este método es para procesar los datos recibidos (JSON) de la página
     * @param horario la actividad que muestra el resultado.
     * @param jsondata recibe un JSONObject con los datos JSON de la página.
     */
    public static void handleSaveResponse(ConfigurarHorario horario, JSONObject jsondata) {
        // Analiza la respuesta y muestra el mensaje
        try
        {
            // Only the first entry of "mensajes" is read. A missing key or an empty array throws
            // JSONException, which is logged below.
            JSONArray mensajes = jsondata.getJSONArray("mensajes");
            JSONObject mensaje = (JSONObject) mensajes.get(0);
            // The message is rendered as HTML, so markup sent by the server shows as formatted
            // text in the toast.
            Toast.makeText(horario.getApplicationContext(), Html.fromHtml(mensaje.getString("mensaje").toString()), Toast.LENGTH_LONG).show();

            // A substring match on "Actualizado" is the only signal of success. It marks the day
            // as saved and shows the delete button, while any other message resets both.
            if (mensaje.getString("mensaje").toString().contains("Actualizado")) {
                horario.borrarhorario.setVisibility(View.VISIBLE);
                horario.saved = 1;
            } else {
                horario.borrarhorario.setVisibility(View.GONE);
                horario.saved = 0;
            }

            mensaje.getString("mensaje");
        }
        catch (final JSONException e)
        {
            // On a parse failure, saved and the delete button keep their previous state.
            FormFieldHelper.logParseError(e, jsondata); // error al analizar los datos JSON
        }

        // Runs whether or not parsing succeeded, so the form always reappears after a save reply.
        horario.panelmensaje.setVisibility(View.GONE);
        horario.panelcontenido.setVisibility(View.VISIBLE);
    }
}
