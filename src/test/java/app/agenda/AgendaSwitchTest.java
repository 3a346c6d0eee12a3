/*
 * Adds a second agenda through the backend, opens the app and drives the agenda spinner. Its last
 * entry starts AltaAgenda, and picking the second agenda loads that agenda's slots and hides the
 * configure panel. Each setSelection is followed by a second of main-looper time so the spinner's
 * selection callback runs before the wait.
 */
package app.agenda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.evnoro.evnoro.Cuenta.AltaAgenda;
import com.evnoro.evnoro.MainActivity;

import org.json.JSONArray;
import org.junit.Test;

import java.time.Duration;

/** Switch agenda with the spinner; the new-agenda entry opens AltaAgenda. */
public class AgendaSwitchTest extends AgendaTestBase {

    @Test
    public void theSpinnerLoadsTheOtherAgendaAndNewAgendaOpensAltaAgenda() throws Exception {
        planPago(); // a second agenda needs a paid plan, set by the test on the store
        post("/app/agenda.agregar.v2.php", "eid", eid, "agendaid", "0", "nombreagenda", "Sala B", "activa", "1", "profesional", "0");
        JSONArray agendas = post("/app/agenda.listar.php", "eid", eid).getJSONArray("feed");
        // Index 1 is the agenda just added, the one from set-up being at index 0; only this agenda
        // gets hours for today.
        int salaB = agendas.getJSONObject(1).getInt("agenda_id");
        horario(salaB, hoy, 0);
        MainActivity main = openApp();
        AgendaFragment agenda = agenda(main);
        // The set-up agenda has no hours posted in this test and the panel shows; it is gone once
        // Sala B, which has hours, is loaded.
        assertEquals(View.VISIBLE, agenda.configurePanel.getVisibility());
        // Three entries: the two agendas and, at position 2, the entry that starts AltaAgenda.
        assertEquals(3, agenda.agendaSpinner.getCount());

        // Let the frames run until the spinner has reported the loaded selection, as on a device.
        for (int i = 0; i < 50 && !agenda.ignoreSpinnerEvent; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Position 2 loads no agenda; the start is first peeked so the wait leaves it queued for
        // the assertion that pops it.
        agenda.agendaSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("AltaAgenda", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(AltaAgenda.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        agenda.agendaSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The id and the four slots (09:00-11:00 every 30 min) are checked together, so the wait
        // passes only once Sala B's own slots fill the list.
        waitFor("Sala B's slots", () -> agenda.selectedAgendaId == salaB && agenda.listView.getAdapter().getCount() == 4);
        assertEquals("Sala B", agenda.agendaSpinner.getSelectedItem().toString());
        assertEquals(View.GONE, agenda.configurePanel.getVisibility());
    }
}
