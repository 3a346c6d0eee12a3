/*
 * Lets the user pick an hour and minute for a shift, in one of two modes set by the VOLVERHORA
 * extra. With 1, it only returns the chosen time to the caller as "HH:MMhs" under the key hora.
 * Otherwise it appends the time to the TURNO string and starts buscarpaciente or
 * unTurnoListaClientes, depending on whether CLIENTESXTURNO is 1, passing date, time and ESTADO 2.
 * When that next screen reports RESULT_OK for request 0, this screen finishes too, so the flow
 * unwinds past the picker.
 */
package com.evnoro.evnoro.Turno;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evnoro.evnoro.R;

import app.turno.listeners.SeleccionarHoraClickListener;

public class SeleccionarHora extends AppCompatActivity {

    public String date;
    public String shift;
    public int clientsPerShift;
    public String time;
    public int returnFromTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccionarhora);

        Intent intent = getIntent();
        date = intent.getStringExtra("FECHA");
        shift = intent.getStringExtra("TURNO");
        // Defaults to 1 when absent, which sends the flow to buscarpaciente.
        clientsPerShift = intent.getIntExtra("CLIENTESXTURNO", 1);
        returnFromTime = intent.getIntExtra("VOLVERHORA", 0);

        String title = (returnFromTime == 1 ? "Actualizar Hora" : "Seleccionar Hora");

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new SeleccionarHoraClickListener(this));

        final TimePicker timePicker = (TimePicker) findViewById(R.id.timepicker);
        Button btn = (Button) findViewById(R.id.siguiente);

        TextView tvFecha = (TextView) findViewById(R.id.fecha);
        // FECHA is required here: a missing extra leaves date null, and toString throws.
        tvFecha.setText(date.toString()); //Recibido desde el formulario anterior

        timePicker.setIs24HourView(true);

        btn.setText((returnFromTime == 1 ? "Actualizar hora" : "Siguiente >>"));

        btn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String hora;
                String minutos;

                // getHour and getMinute exist from API 23 on; older devices use the earlier
                // getters, which return Integer.
                if(Build.VERSION.SDK_INT >= 23 ){
                    hora = String.valueOf(timePicker.getHour());
                    minutos = String.valueOf(timePicker.getMinute());
                }
                else{
                    hora = String.valueOf(timePicker.getCurrentHour());
                    minutos = String.valueOf(timePicker.getCurrentMinute());
                }

                // Pads each part to two digits, so 9:05 becomes "09" and "05" and the final time
                // reads "09:05hs".
                if (hora.length()==1) {
                    hora = "0" + hora;
                }

                if (minutos.length()==1) {
                    minutos = "0" + minutos;
                }

                time = new StringBuilder(hora).append(":").append(minutos).append("hs").toString();

                // TURNO must split on dots into at least four parts, or the indexing throws. Only
                // the first four parts are kept and the hour and minutes are appended, so
                // "a.b.c.d" becomes "a.b.c.d.09.05". Because shift is overwritten, a second press
                // rebuilds from the same first four parts.
                String[] arrTurno = shift.split("\\.");
                shift = new StringBuilder(arrTurno[0]).append(".").append(arrTurno[1]).append(".").append(arrTurno[2]).append(".").append(arrTurno[3]).append(".").append(hora).append(".").append(minutos).toString();


                if (returnFromTime == 1) {

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("hora", time);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
                else {
                    Intent intent;

                    // Both targets get the same TURNO, HORA, FECHA and ESTADO; the list screen
                    // also gets CONFIRMADOS 0.
                    if (clientsPerShift == 1) {
                        intent = new Intent(getApplication(), buscarpaciente.class);
                        intent.putExtra("TURNO", shift);
                        intent.putExtra("HORA", time);
                        intent.putExtra("FECHA", date);
                        intent.putExtra("ESTADO", 2);
                    } else {
                        intent = new Intent(getApplication(), unTurnoListaClientes.class);
                        intent.putExtra("TURNO", shift);
                        intent.putExtra("HORA", time);
                        intent.putExtra("FECHA", date);
                        intent.putExtra("ESTADO", 2);
                        intent.putExtra("CONFIRMADOS", 0);
                    }

                    startActivityForResult(intent, 0);
                }
            }

        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 0 closes the picker; a cancel leaves it open to
        // choose again.
        if (requestCode == 0 && resultCode == RESULT_OK) {

            finish();
         }

    }

}
