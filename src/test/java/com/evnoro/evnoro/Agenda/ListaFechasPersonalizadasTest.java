/*
 * Walks the date-specific hours flow. From the settings, the calendar button opens
 * ListaFechasPersonalizadas, whose new button shows a calendar dialog; two dates are picked and
 * confirmed, and ConfigurarHorario opens for both. After saving, the day view and the reopened
 * list must show the hours. Tapping a row reopens the form for that single date, and the edit must
 * change only that date.
 */
package com.evnoro.evnoro.Agenda;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;

import com.evnoro.evnoro.Config.ConfigurarHorario;
import com.evnoro.evnoro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;

/** Hours for specific dates: pick two days in the calendar dialog, save their hours, edit one. */
public class ListaFechasPersonalizadasTest extends AgendaConfigTestBase {

    private ListaFechasPersonalizadas openList() {
        AgendaConfigurar settings = openSettings();
        settings.findViewById(R.id.botoncalendario).performClick();
        ListaFechasPersonalizadas screen = next(settings, ListaFechasPersonalizadas.class);
        waitFor("the dates", () -> shown(screen, R.id.panelcontenido));
        return screen;
    }

    @Test
    public void datesPickedInTheCalendarGetTheirOwnHours() throws Exception {
        // Dates ten and eleven days ahead keep the test clear of today and give two distinct days.
        LocalDate d1 = LocalDate.now().plusDays(10), d2 = d1.plusDays(1);
        ListaFechasPersonalizadas list = openList();
        assertEquals(0, ((ListView) list.findViewById(R.id.lista)).getAdapter().getCount());
        list.findViewById(R.id.btnnuevo).performClick();
        // settle lets the dialog show before it is fetched as the latest one.
        settle();
        Dialog calendar = ShadowDialog.getLatestDialog();
        pick(calendar, d1);
        pick(calendar, d2);
        // The positive button ends the picking and starts the form for the picked dates.
        confirmDialog();

        ConfigurarHorario horario = next(list, ConfigurarHorario.class);
        waitFor("the form", () -> shown(horario, R.id.panelcontenido));
        // The title lists each picked date's label on its own line, each followed by a newline.
        assertEquals(label(d1) + "\n" + label(d2) + "\n", text(horario, R.id.titulodia));
        select(horario, R.id.spinnerdesde, "08:00 hs");
        select(horario, R.id.spinnerhasta, "10:00 hs");
        select(horario, R.id.spinnerturnoscada, "1 hora");
        horario.findViewById(R.id.guardar).performClick();
        waitForToast("Horario Actualizado");
        // 08:00 to 10:00 at one-hour steps gives two slots, 08:00 and 09:00; the end time is not a
        // slot.
        assertEquals(Arrays.asList("08:00", "09:00"), agendaTimes(d2));

        ListaFechasPersonalizadas again = openList();
        ListView rows = again.findViewById(R.id.lista);
        // Each row joins the date, the range, the minutes per slot (60 for "1 hora") and the
        // clients per slot.
        assertEquals(Arrays.asList(dmy(d1) + " | 08:00 10:00 | 60 | 1 cliente", dmy(d2) + " | 08:00 10:00 | 60 | 1 cliente"),
                rows(rows, R.id.fecha, R.id.desdehasta, R.id.clientesporturno));

        tapRow(rows, 0);
        ConfigurarHorario edit = next(again, ConfigurarHorario.class);
        waitFor("the date's hours", () -> shown(edit, R.id.borrarhorario));
        assertEquals("08:00 hs", selected(edit, R.id.spinnerdesde));
        select(edit, R.id.spinnerhasta, "11:00 hs");
        edit.findViewById(R.id.guardar).performClick();
        // Saving over an existing date asks for confirmation, unlike the first save.
        confirmDialog();
        waitForToast("Horario Actualizado");
        // Widening d1 to 11:00 adds the 10:00 slot, while d2 keeps its two.
        assertEquals(Arrays.asList("08:00", "09:00", "10:00"), agendaTimes(d1));
        assertEquals(Arrays.asList(dmy(d1) + " | 08:00 11:00 | 60 | 1 cliente", dmy(d2) + " | 08:00 10:00 | 60 | 1 cliente"),
                rows(((ListView) openList().findViewById(R.id.lista)), R.id.fecha, R.id.desdehasta, R.id.clientesporturno));
    }
}
