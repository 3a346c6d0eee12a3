package com.evnoro.evnoro.Paciente;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Turno.unTurno;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;

import backend.Store;

/** Job 4: a patient's appointment history: agenda, date, time and state per row; a row opens unTurno. */
public class PacienteHistorialTurnosTest extends PacienteTestBase {

    @Test
    public void listsThePatientsTurnosAndOpensOne() throws Exception {
        int pid = paciente("Lopez", "Maria");
        JSONObject agenda = post("/app/agenda.listar.php", "eid", eid).getJSONArray("feed").getJSONObject(0);
        LocalDate dia = LocalDate.now().plusDays(7);
        // the schedule as ConfigurarHorario saves it and the booking as unTurno's "Asignar turno" posts it
        post("/app/agenda.horario.agregarv3.php", "eid", eid, "idagenda", agenda.getString("agenda_id"),
                "dia", String.valueOf(dia.getDayOfWeek().getValue() - 1), "borrar", "0", "turnoscada", "5",
                "clientesporturno", "0", "desde", "09:00 hs", "hasta", "12:00 hs", "habilitarturnos", "1", "mensaje", "", "fechas", "");
        String turno = Store.key(agenda.getInt("agenda_id"), dia, "09:30");
        post("/app/turnoguardar.v6.php", "eid", eid, "id", turno, "pid", String.valueOf(pid), "estado", "1", "primeravez", "1",
                "fecha", "", "hora", "", "horaofechaactualizada", "0", "datosmultiples", "", "datosadicionales", "",
                "etiqueta", "", "esperandopagosenia", "0", "motivo_id", "0");

        FichaPaciente ficha = start(FichaPaciente.class, new Intent().putExtra("PACIENTEID", pid));
        ficha.historialIcon.performClick();
        PacienteHistorialTurnos historial = start(PacienteHistorialTurnos.class, siguiente(ficha, PacienteHistorialTurnos.class));
        ListView list = historial.findViewById(R.id.list);
        waitFor("the history", () -> list.getAdapter().getCount() == 1);
        View fila = row(list, 0);
        assertEquals(agenda.getString("nombre"), texto(fila, R.id.agenda));
        assertEquals(Store.dayLabel(dia) + " 09:30", texto(fila, R.id.fecha));
        assertEquals("Confirmado", texto(fila, R.id.estado));

        tapRow(list, 0);
        Intent abrir = siguiente(historial, unTurno.class);
        assertEquals(turno, abrir.getStringExtra("TURNO"));
        assertEquals(pid, abrir.getIntExtra("PACIENTEID", 0));
    }

    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }
}
