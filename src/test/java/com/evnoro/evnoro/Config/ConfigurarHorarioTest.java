/*
 * Exercises the weekday schedule screen opened from the agenda settings. Saving start, end,
 * interval and clients per turn makes the agenda offer the matching slots. The settings summary
 * and the reopened screen then show the saved values, and deleting empties the day. The message
 * box depends on the account plan, so the plan is switched between two openings. A second test
 * makes the server fail and expects the error toast both on load and on save.
 */
package com.evnoro.evnoro.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evnoro.evnoro.Agenda.AgendaConfigTestBase;
import com.evnoro.evnoro.Agenda.AgendaConfigurar;
import com.evnoro.evnoro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

/** Weekly hours of a weekday: save them (the agenda then offers the slots), reopen, delete. */
public class ConfigurarHorarioTest extends AgendaConfigTestBase {

    @Test
    public void savedHoursGiveTheAgendaItsSlotsAndDeleteRemovesThem() throws Exception {
        LocalDate miercoles = nextWeekday(2);
        AgendaConfigurar settings = openSettings();
        assertEquals("Click aquí para configurar el horario", text(settings, R.id.detallemiercoles));
        // A free account cannot edit the day's message; the test itself sets a paid plan on the store.
        ConfigurarHorario gratis = openWednesday(settings);
        assertFalse(gratis.findViewById(R.id.boxmensaje).isEnabled());
        // Closed so that the next opening is a fresh screen that reads the paid plan.
        gratis.finish();
        planPago();
        ConfigurarHorario screen = openWednesday(settings);
        assertEquals("Miercoles", text(screen, R.id.titulodia));
        select(screen, R.id.spinnerdesde, "09:00 hs");
        select(screen, R.id.spinnerhasta, "12:00 hs");
        select(screen, R.id.spinnerturnoscada, "30 minutos");
        select(screen, R.id.spinnerclientesporturno, "2 clientes");
        ((EditText) screen.findViewById(R.id.boxmensaje)).setText("Traer la orden médica");
        screen.findViewById(R.id.guardar).performClick();
        waitForToast("Horario Actualizado");
        // 09:00 to 12:00 every 30 minutes gives six slots, and 12:00 itself is not offered because
        // it is the end.
        assertEquals(Arrays.asList("09:00", "09:30", "10:00", "10:30", "11:00", "11:30"), agendaTimes(miercoles));
        screen.finish();
        settings.finish();

        // A fresh settings screen, so the summary reflects what the server now stores.
        settings = openSettings();
        assertEquals("09:00 a 12:00 hs, cada 30 min, 2 clientes por turno", text(settings, R.id.detallemiercoles));
        ConfigurarHorario again = openWednesday(settings);
        assertEquals("09:00 hs", selected(again, R.id.spinnerdesde));
        assertEquals("12:00 hs", selected(again, R.id.spinnerhasta));
        assertEquals("30 minutos", selected(again, R.id.spinnerturnoscada));
        assertEquals("2 clientes", selected(again, R.id.spinnerclientesporturno));
        assertEquals("Traer la orden médica", text(again, R.id.boxmensaje));

        again.findViewById(R.id.borrarhorario).performClick();
        confirmDialog();
        waitForToast("Horario borrado");
        assertTrue(agendaTimes(miercoles).isEmpty());
    }

    @Test
    public void aFailedLoadOrSaveIsShown() throws Exception {
        AgendaConfigurar settings = openSettings();
        // Set before the day is opened, so the screen's first load already fails.
        serverFails();
        ConfigurarHorario screen = openWednesday(settings);
        waitForToast("Internet Error null");

        // Cleared so that the next wait needs a toast raised by the save, not the one left from
        // loading.
        ShadowToast.reset();
        screen.findViewById(R.id.guardar).performClick();
        confirmDialog();
        waitForToast("Internet Error null");
    }
}
