/*
 * Tests the month view that hides single days of an agenda. A Wednesday schedule is saved, and the
 * screen is opened for that date with one row per day of its month. Tapping the day's row toggles
 * it between "Disponible" and "Oculto", and the hidden state must survive reopening. Two more
 * tests check that a failing load and a tap without network both keep the list shown.
 */
package com.evnoro.evnoro.Agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.evnoro.evnoro.R;

import org.junit.Test;

import java.time.LocalDate;

/** Hide a day of the month and show it again. */
public class OcultarDiasdelMesTest extends AgendaConfigTestBase {

    @Test
    public void dayIsHiddenAndShownAgain() throws Exception {
        LocalDate miercoles = nextWeekday(2);
        // Wednesday hours from 09:00 to 11:00 give the day slots, so it is listed as available.
        horario(agendaId, miercoles, 0, "09:00 hs", "11:00 hs", 0);
        // Rows start at day 1, so the day of the month minus one is its row; e.g. the 17th is row
        // 16.
        int row = miercoles.getDayOfMonth() - 1;
        OcultarDiasdelMes screen = start(OcultarDiasdelMes.class, menuIntent(OcultarDiasdelMes.class, dmy(miercoles)));
        ListView list = screen.findViewById(R.id.lista);
        // The count must equal the month's length, which shows the whole month has loaded.
        waitFor("the days", () -> shown(screen, R.id.lista) && list.getAdapter().getCount() == miercoles.lengthOfMonth());
        assertEquals("Miercoles " + dmy(miercoles) + " | Disponible", rows(list, R.id.hora, R.id.estado).get(row));

        tapRow(list, row);
        waitFor("the day hidden", () -> shown(screen, R.id.lista) && rows(list, R.id.estado).get(row).equals("Oculto"));
        screen.finish();
        OcultarDiasdelMes again = start(OcultarDiasdelMes.class, menuIntent(OcultarDiasdelMes.class, dmy(miercoles)));
        ListView list2 = again.findViewById(R.id.lista);
        // After reopening, only enough rows to reach the day are awaited.
        waitFor("the days", () -> shown(again, R.id.lista) && list2.getAdapter().getCount() > row);
        assertEquals("Miercoles " + dmy(miercoles) + " | Oculto", rows(list2, R.id.hora, R.id.estado).get(row));

        tapRow(list2, row);
        waitFor("the day shown", () -> shown(again, R.id.lista) && rows(list2, R.id.estado).get(row).equals("Disponible"));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndTheList() throws Exception {
        serverFails();
        OcultarDiasdelMes screen = start(OcultarDiasdelMes.class, menuIntent(OcultarDiasdelMes.class, dmy(nextWeekday(2))));
        waitForToast("Internet Error null");
        assertTrue(shown(screen, R.id.lista) && !shown(screen, R.id.mensaje));
    }

    @Test
    public void aDayTappedWithoutNetworkLeavesTheListShown() throws Exception {
        OcultarDiasdelMes screen = start(OcultarDiasdelMes.class, menuIntent(OcultarDiasdelMes.class, dmy(nextWeekday(2))));
        ListView list = screen.findViewById(R.id.lista);
        waitFor("the days", () -> shown(screen, R.id.lista) && list.getAdapter().getCount() > 0);
        offline();
        // The network is cut after the list has loaded, so only the toggle's request finds no
        // network.
        tapRow(list, 0);
        assertTrue(shown(screen, R.id.lista) && !shown(screen, R.id.mensaje));
    }
}
