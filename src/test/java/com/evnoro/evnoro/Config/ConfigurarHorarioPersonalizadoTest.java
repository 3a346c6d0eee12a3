/*
 * Checks the extra times of a weekday. With a 09:00 to 11:00 schedule seeded, a time chosen in the
 * picker becomes a list row and a slot the agenda offers. Deleting that row withdraws it again.
 */
package com.evnoro.evnoro.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.widget.ListView;

import com.evnoro.evnoro.Agenda.AgendaConfigTestBase;
import com.evnoro.evnoro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;

/** Add an extra time with the time picker, then delete it; the agenda offers it meanwhile. */
public class ConfigurarHorarioPersonalizadoTest extends AgendaConfigTestBase {

    @Test
    public void extraTimeIsAddedWithThePickerAndDeleted() throws Exception {
        LocalDate miercoles = nextWeekday(2);
        horario(agendaId, miercoles, 0, "09:00 hs", "11:00 hs", 0);
        ConfigurarHorario horario = openWednesday(openSettings());
        assertTrue(shown(horario, R.id.borrarhorario));
        horario.findViewById(R.id.Horariospersonalizados).performClick();
        ConfigurarHorarioPersonalizado screen = next(horario, ConfigurarHorarioPersonalizado.class);
        ListView list = screen.findViewById(R.id.lista);
        // The content panel showing marks the load as finished, and the list starts empty.
        waitFor("the extra times", () -> shown(screen, R.id.panelcontenido));
        assertEquals(0, list.getAdapter().getCount());

        screen.findViewById(R.id.guardar).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(13, 15);
        confirmDialog();
        waitFor("the new time", () -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("13:15 | eliminar horario personalizado"), rows(list, R.id.hora, R.id.estado));
        assertTrue(agendaTimes(miercoles).contains("13:15"));

        // Tapping a row asks to delete that time, and the confirmation carries it out.
        tapRow(list, 0);
        confirmDialog();
        // After the last time is deleted, the panel is still expected to show, now with an empty
        // list.
        waitFor("the time deleted", () -> list.getAdapter().getCount() == 0 && shown(screen, R.id.panelcontenido));
        assertFalse(agendaTimes(miercoles).contains("13:15"));
    }
}
