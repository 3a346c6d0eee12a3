/*
 * Schedules today and the day three days later, then checks that the next and previous arrows jump
 * between those two days. The two unscheduled days in between are skipped.
 */
package app.agenda;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The arrows step to the next / previous scheduled day, skipping days without schedule. */
public class AgendaStepDaysTest extends AgendaTestBase {

    @Test
    public void arrowsSkipDaysWithoutSchedule() throws Exception {
        horario(agendaId, hoy, 0);
        horario(agendaId, hoy.plusDays(3), 0);
        AgendaFragment agenda = agenda(openApp());

        agenda.nextButton.performClick();
        // Right after the click the list may still hold the old day's slots, so the wait keys on
        // the first slot's date rather than on a non-empty list.
        waitFor("the slots of " + label(hoy.plusDays(3)),
                () -> !agenda.turnos.isEmpty() && agenda.turnos.get(0).fecha.equals(label(hoy.plusDays(3))));
        assertEquals(label(hoy.plusDays(3)), agenda.dateText.getText().toString());
        // 09:00 to 11:00 every 30 minutes gives 09:00, 09:30, 10:00 and 10:30, four rows; the end
        // time is not a slot.
        assertEquals(4, agenda.listView.getAdapter().getCount());

        agenda.previousButton.performClick();
        waitFor("the slots of today", () -> !agenda.turnos.isEmpty() && agenda.turnos.get(0).fecha.equals(label(hoy)));
        assertEquals(label(hoy), agenda.dateText.getText().toString());
    }
}
