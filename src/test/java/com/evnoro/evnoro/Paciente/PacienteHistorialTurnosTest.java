/*
 * Builds one confirmed booking on the backend and checks it in a patient's appointment history.
 * The test reads the account's first agenda, saves a schedule a week ahead, books the 09:30 slot
 * for the patient, then opens the history from the record's icon and taps the only row. The
 * expected row text is built from the same agenda feed and day label the backend uses, so it does
 * not depend on the current date.
 */
package com.evnoro.evnoro.Paciente;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Turno.unTurno;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;

import backend.Store;

/** A patient's appointment history: agenda, date, time and state per row; a row opens unTurno. */
public class PacienteHistorialTurnosTest extends PacienteTestBase {

    @Test
    public void listsThePatientsTurnosAndOpensOne() throws Exception {
        int pid = paciente("Lopez", "Maria");
        // The first agenda in the feed supplies the agenda name expected in the row.
        JSONObject agenda = post("/app/agenda.listar.php", "eid", eid).getJSONArray("feed").getJSONObject(0);
        LocalDate dia = LocalDate.now().plusDays(7);
        // the schedule as ConfigurarHorario saves it and the booking as unTurno's "Asignar turno" posts it
        horario(agendaId, dia, 0, "09:00 hs", "12:00 hs", 1);
        // slot returns the booking key that is compared later with the TURNO extra of the opened
        // unTurno.
        String turno = slot(dia, "09:30");
        asignar(turno, pid, 1, 1, 0, "");

        FichaPaciente ficha = start(FichaPaciente.class, new Intent().putExtra("PACIENTEID", pid));
        ficha.historialIcon.performClick();
        PacienteHistorialTurnos historial = start(PacienteHistorialTurnos.class, siguiente(ficha, PacienteHistorialTurnos.class));
        ListView list = historial.findViewById(R.id.list);
        waitFor("the history", () -> list.getAdapter().getCount() == 1);
        assertEquals(agenda.getString("nombre"), rowText(list, 0, R.id.agenda));
        // The date column is the store's day label followed by the time, so the expected text
        // comes from Store.dayLabel instead of a fixed string.
        assertEquals(Store.dayLabel(dia) + " 09:30", rowText(list, 0, R.id.fecha));
        assertEquals("Confirmado", rowText(list, 0, R.id.estado));

        // Tapping the row must start unTurno with the booking key and the patient id.
        tapRow(list, 0);
        Intent abrir = siguiente(historial, unTurno.class);
        assertEquals(turno, abrir.getStringExtra("TURNO"));
        assertEquals(pid, abrir.getIntExtra("PACIENTEID", 0));
    }
}
