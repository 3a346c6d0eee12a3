/*
 * Checks closing and reopening one hour of a weekday. The test seeds a 09:00 to 12:00 schedule and
 * opens the closed-hours list from the day's settings. After each confirmed tap it compares the
 * list rows and the times the agenda offers that day.
 */
package com.evnoro.evnoro.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.evnoro.evnoro.Agenda.AgendaConfigTestBase;
import com.evnoro.evnoro.R;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;

/** Close an hour of a weekday and open it again; the agenda no longer / again offers it. */
public class ConfigurarHorarioCerradoTest extends AgendaConfigTestBase {

    @Test
    public void closedHourLeavesTheAgendaAndComesBack() throws Exception {
        LocalDate miercoles = nextWeekday(2);
        horario(agendaId, miercoles, 0, "09:00 hs", "12:00 hs", 0);
        ConfigurarHorario horario = openWednesday(openSettings());
        assertTrue(shown(horario, R.id.borrarhorario));
        horario.findViewById(R.id.horarioscerrado).performClick();
        ConfigurarHorarioCerrado screen = next(horario, ConfigurarHorarioCerrado.class);
        ListView list = screen.findViewById(R.id.lista);
        // Three rows, one for each whole hour from 09 up to but not including 12.
        waitFor("the hours", () -> list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("09hs | Abierto", "10hs | Abierto", "11hs | Abierto"), rows(list, R.id.hora, R.id.estado));

        tapRow(list, 1);
        confirmDialog();
        waitFor("10hs closed", () -> rows(list, R.id.hora, R.id.estado).contains("10hs | Cerrado"));
        // Closing 10hs removes both half-hour slots in that hour, 10:00 and 10:30, and leaves the
        // other four.
        assertEquals(Arrays.asList("09:00", "09:30", "11:00", "11:30"), agendaTimes(miercoles));

        // Tapping the same row again, now closed, opens it after confirmation.
        tapRow(list, 1);
        confirmDialog();
        waitFor("10hs open", () -> rows(list, R.id.hora, R.id.estado).contains("10hs | Abierto"));
        assertTrue(agendaTimes(miercoles).contains("10:00"));
        assertFalse(rows(list, R.id.hora, R.id.estado).contains("10hs | Cerrado"));
    }
}
