/*
 * Tests the agenda's day list for the selected agenda against the test server. One test books a
 * client into a scheduled day and checks the free and booked rows' time, name, service and
 * background colour. The other leaves the day unscheduled and checks that the panel's text opens
 * AgendaConfigurar for this agenda.
 */
package app.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.evnoro.evnoro.Agenda.AgendaConfigurar;
import com.evnoro.evnoro.MainActivity;
import com.evnoro.evnoro.R;

import org.junit.Test;

/** The day's slots of the selected agenda; a day without schedule shows the "no hay horarios" panel. */
public class AgendaDayTest extends AgendaTestBase {

    @Test
    public void showsTheDaysFreeAndBookedSlotsWithNameServiceAndColour() throws Exception {
        // A schedule for today gives four slots, starting at 09:00 and half an hour apart.
        horario(agendaId, hoy, 0);
        int corte = motivo("Corte", 0);
        // Only 09:30 is booked, so row 0 stays free and row 1 shows the booking.
        asignar(slot(hoy, "09:30"), paciente("Perez", "Juan"), 1, corte);
        AgendaFragment agenda = agenda(openApp());

        assertEquals(label(hoy), agenda.dateText.getText().toString());
        assertEquals(4, agenda.listView.getAdapter().getCount());
        View libre = row(agenda.listView, 0);
        assertEquals("09:00", ((TextView) libre.findViewById(R.id.hora)).getText().toString());
        assertEquals("Disponible", ((TextView) libre.findViewById(R.id.nombre)).getText().toString());
        View ocupado = row(agenda.listView, 1);
        assertEquals("09:30", ((TextView) ocupado.findViewById(R.id.hora)).getText().toString());
        // The name is checked with contains because the row may show more than the surname.
        assertTrue(((TextView) ocupado.findViewById(R.id.nombre)).getText().toString().contains("Perez"));
        assertEquals("Corte", ((TextView) ocupado.findViewById(R.id.motivo)).getText().toString());
        // The row's fondo view must have a plain ColorDrawable background; any other drawable
        // would fail the cast.
        assertEquals(Color.parseColor("#456388"),
                ((ColorDrawable) ocupado.findViewById(R.id.fondo).getBackground()).getColor());
    }

    @Test
    public void aDayWithoutScheduleShowsThePanelThatOpensTheConfiguration() throws Exception {
        // No schedule is created, so today has no slots.
        MainActivity main = openApp();
        AgendaFragment agenda = agenda(main);

        assertEquals(View.VISIBLE, agenda.configurePanel.getVisibility());
        assertTrue(agenda.noScheduleText.getText().toString().startsWith("NO hay horarios configurados"));
        agenda.noScheduleText.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AgendaConfigurar.class.getName(), next.getComponent().getClassName());
        // The started Intent carries the agenda's id as the int extra "AGENDA".
        assertEquals(agendaId, next.getIntExtra("AGENDA", 0));
    }
}
