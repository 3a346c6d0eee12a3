/*
 * Covers the list of turnos waiting for confirmation, reached from an intent with seccion
 * "aconfirmar" or from the agenda's message box. dosAConfirmar books two clients tomorrow at 09:00
 * and 10:00 with estado 0. confirmar waits until the fragment sits in the main container with its
 * items loaded, and answer taps a row's button and accepts the dialog. The tests check that the
 * list shrinks, that a row opens unTurno, and that failures leave the list shown.
 */
package app.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnoro.evnoro.MainActivity;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Turno.unTurno;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The turnos to confirm, from a notification and from the agenda's message: list, confirm, cancel, open. */
public class ConfirmarFragmentTest extends AgendaTestBase {

    /**
     * Patient id of the first client and the turno ids of the 09:00 and 10:00 bookings, set by
     * dosAConfirmar.
     */
    private int pid, primero, segundo;

    private void dosAConfirmar() throws Exception {
        horario(agendaId, hoy.plusDays(1), 0);
        pid = paciente("Lopez", "Marta");
        // Estado 0 puts the booking among those to confirm; the last 0 is the motivo id.
        primero = asignar(slot(hoy.plusDays(1), "09:00"), pid, 0, 0);
        segundo = asignar(slot(hoy.plusDays(1), "10:00"), paciente("Diaz", "Ruben"), 0, 0);
    }

    private ConfirmarFragment confirmar(MainActivity main) {
        // Re-reads the container on every poll and needs a non-empty items list, so the fragment
        // returned has finished its first load.
        waitFor("the turnos to confirm", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ConfirmarFragment
                && ((ConfirmarFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container)).items != null
                && !((ConfirmarFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container)).items.isEmpty());
        return (ConfirmarFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private MainActivity fromNotification() {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra("seccion", "aconfirmar");
        return start(MainActivity.class, intent);
    }

    private void answer(ConfirmarFragment f, int position, int button) {
        ListView list = f.getListView();
        row(list, position).findViewById(button).performClick();
        // Accepts the dialog that the row button opens before anything is awaited.
        confirmDialog();
    }

    @Test
    public void confirmingOneTakesItOffTheList() throws Exception {
        dosAConfirmar();
        ConfirmarFragment f = confirmar(fromNotification());
        // Rows follow the slot time: Lopez, Marta at 09:00 is row 0 and Diaz, Ruben at 10:00 is
        // row 1.
        assertEquals(2, f.getListView().getAdapter().getCount());
        TextView nombre = row(f.getListView(), 0).findViewById(R.id.nombre);
        assertEquals("Lopez, Marta", nombre.getText().toString());

        answer(f, 0, R.id.confirmar);
        waitForToast("Turno confirmado");
        waitFor("the list without it", () -> f.items.size() == 1);
        assertEquals(String.valueOf(segundo), f.items.get(0).id);
    }

    @Test
    public void cancellingOneTakesItOffTheList() throws Exception {
        dosAConfirmar();
        ConfirmarFragment f = confirmar(fromNotification());

        answer(f, 1, R.id.cancelar);
        waitForToast("Turno cancelado");
        waitFor("the list without it", () -> f.items.size() == 1);
        // Row 1 is the 10:00 booking, so cancelling it leaves primero.
        assertEquals(String.valueOf(primero), f.items.get(0).id);
    }

    @Test
    public void theAgendaMessageOpensTheListAndARowOpensUnTurno() throws Exception {
        dosAConfirmar();
        horario(agendaId, hoy, 0);
        // Estado 0 for today hides the day from web booking, and the agenda's message reports it.
        post("/app/agenda.calendario.mes.actualizar.php", "eid", eid, "idagenda", String.valueOf(agendaId), "fecha", dmy(hoy), "estado", "0");
        MainActivity main = openApp();
        AgendaFragment agenda = agenda(main);
        assertEquals("Este día está oculto para los turnos web", agenda.messageText.getText().toString());

        agenda.messageBox.performClick();
        ConfirmarFragment f = confirmar(main);
        tapRow(f.getListView(), 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(unTurno.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(primero), next.getStringExtra("TURNO"));
        assertEquals(pid, next.getIntExtra("PACIENTEID", 0));
        // The default is 1, so this passes only if CONFIRMAR 0 was actually sent.
        assertEquals(0, next.getIntExtra("CONFIRMAR", 1));
    }

    @Test
    public void aFailedConfirmCancelOrLoadShowsTheErrorAndTheListAsDoesNoNetwork() throws Exception {
        dosAConfirmar();
        ConfirmarFragment f = confirmar(fromNotification());
        serverFails();
        // 0 is no button: it stands for a reload of the list instead of a row answer, so confirm,
        // cancel and load all meet the failing server.
        for (int button : new int[] {R.id.confirmar, R.id.cancelar, 0}) {
            // Cleared each round so the toast awaited is the one from this round.
            ShadowToast.reset();
            if (button == 0) f.loadConfirmations(); else answer(f, 0, button);
            waitForToast("Internet Error null");
            assertTrue(f.contentPanel.getVisibility() == View.VISIBLE && f.loadingPanel.getVisibility() == View.GONE);
        }
        offline();
        // Offline no toast is awaited; only the panels are checked.
        f.loadConfirmations();
        assertTrue(f.contentPanel.getVisibility() == View.VISIBLE && f.loadingPanel.getVisibility() == View.GONE);
    }
}
