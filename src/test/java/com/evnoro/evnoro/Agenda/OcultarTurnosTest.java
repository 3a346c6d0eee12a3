/*
 * Tests hiding slots of one day. A Wednesday gets hours from 09:00 to 11:00, which the screen
 * lists as four half-hour slots. One slot is toggled to "Oculto" and back, with its state checked
 * after reopening. The hide-all and show-all buttons are then each confirmed in a dialog and must
 * change every row. A last test requires the list to stay shown when the load fails.
 */
package com.evnoro.evnoro.Agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.evnoro.evnoro.R;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;

/** Hide and show one slot of a day; hide all and show all after confirming. */
public class OcultarTurnosTest extends AgendaConfigTestBase {

    @Test
    public void slotsAreHiddenAndShownOneByOneAndAll() throws Exception {
        LocalDate miercoles = nextWeekday(2);
        // 09:00 to 11:00 every 30 minutes gives 09:00, 09:30, 10:00 and 10:30; the end time itself
        // is not a slot.
        horario(agendaId, miercoles, 0, "09:00 hs", "11:00 hs", 0);
        OcultarTurnos screen = start(OcultarTurnos.class, menuIntent(OcultarTurnos.class, dmy(miercoles)));
        ListView list = screen.findViewById(R.id.lista);
        waitFor("the slots", () -> shown(screen, R.id.lista) && list.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("09:00hs | Disponible", "09:30hs | Disponible", "10:00hs | Disponible", "10:30hs | Disponible"),
                rows(list, R.id.hora, R.id.estado));

        // Row 1 is the 09:30 slot.
        tapRow(list, 1);
        waitFor("09:30 hidden", () -> shown(screen, R.id.lista) && rows(list, R.id.hora, R.id.estado).get(1).equals("09:30hs | Oculto"));
        // Finishing and reopening makes the hidden state come back from the backend, not from the
        // old screen.
        screen.finish();
        OcultarTurnos again = start(OcultarTurnos.class, menuIntent(OcultarTurnos.class, dmy(miercoles)));
        ListView list2 = again.findViewById(R.id.lista);
        waitFor("the slots", () -> shown(again, R.id.lista) && list2.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("09:00hs | Disponible", "09:30hs | Oculto", "10:00hs | Disponible", "10:30hs | Disponible"),
                rows(list2, R.id.hora, R.id.estado));
        tapRow(list2, 1);
        waitFor("09:30 shown", () -> shown(again, R.id.lista) && rows(list2, R.id.hora, R.id.estado).get(1).equals("09:30hs | Disponible"));

        again.findViewById(R.id.btnocultartodo).performClick();
        confirmDialog();
        // The toast reports how many slots were hidden: four here.
        waitForToast("Se ocultaron 4 turnos");
        // Reading only the estado view compares the states alone, one per slot.
        waitFor("all hidden", () -> rows(list2, R.id.estado).equals(Arrays.asList("Oculto", "Oculto", "Oculto", "Oculto")));

        again.findViewById(R.id.btndesbloqueartodo).performClick();
        confirmDialog();
        waitForToast("Todos los turnos están disponibles");
        waitFor("all shown", () -> rows(list2, R.id.estado).equals(Arrays.asList("Disponible", "Disponible", "Disponible", "Disponible")));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndTheList() throws Exception {
        serverFails();
        OcultarTurnos screen = start(OcultarTurnos.class, menuIntent(OcultarTurnos.class, dmy(nextWeekday(2))));
        waitForToast("Internet Error null");
        assertTrue(shown(screen, R.id.lista) && !shown(screen, R.id.mensaje));
    }
}
