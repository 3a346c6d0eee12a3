/*
 * Shows a first-steps screen that asks the user to set up the days and hours of attention for a
 * schedule. The button opens AgendaConfigurar, forwarding the id this screen received as
 * "AGENDAID" under the key "AGENDA". The guide closes itself once that screen reports RESULT_OK.
 */
package com.evnoro.evnoro.Ayuda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.help.FirstStepsHelpClickListener;

import com.evnoro.evnoro.Agenda.AgendaConfigurar;
import com.evnoro.evnoro.R;

public class PrimerospasosConfigHorario extends AppCompatActivity {

    /**
     * Kept in a field so the button listener can read it later; it is 0 when the starting intent
     * carries no "AGENDAID" extra.
     */
    public int agendaid;

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_primerospasos_config_horario);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Primeros pasos");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new FirstStepsHelpClickListener(this));

        TextView detalle = findViewById(R.id.detalle);
        Button btnconfigurar = findViewById(R.id.btnconfigurar);

        agendaid = getIntent().getIntExtra("AGENDAID", 0);

        String mensaje = "Como primer paso para administrar sus turnos, configure los días y horarios de atención";

        detalle.setText(mensaje);
        btnconfigurar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent actividad = new Intent(getApplicationContext(), AgendaConfigurar.class);
                actividad.putExtra("AGENDA", agendaid);
                // Request code 0 is the value onActivityResult checks, so both must change
                // together.
                startActivityForResult(actividad, 0);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the configuration screen started above is handled; other request
        // codes fall through untouched.
        if (requestCode == 0) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // The guide closes only after a successful configuration; a cancelled or
                // back-navigated return leaves it on screen.
                finish();
            }
        }
    }
}
