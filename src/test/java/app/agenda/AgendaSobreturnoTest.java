/*
 * Checks that tapping the agenda's overbooking text starts SeleccionarHora with the shown day. It
 * does so once after a normal load and once when the load ended early in a logout. Started intents
 * are read from Robolectric's shadow of MainActivity, which queues each start in order.
 */
package app.agenda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evnoro.evnoro.MainActivity;
import com.evnoro.evnoro.Turno.SeleccionarHora;

import org.junit.Test;

import app.account.types.PrefsHelper;

import java.time.format.DateTimeFormatter;

/** "+ Sobreturno" opens SeleccionarHora for the shown day. */
public class AgendaSobreturnoTest extends AgendaTestBase {

    @Test
    public void overbookingOpensSeleccionarHora() throws Exception {
        horario(agendaId, hoy, 0);
        MainActivity main = openApp();

        agenda(main).overbookText.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SeleccionarHora.class.getName(), next.getComponent().getClassName());
        // TURNO joins the agenda id, the day as yyyy.MM.dd and two zero fields, so agenda 5 would
        // give "5." plus today's date plus ".0.0".
        assertEquals(agendaId + "." + hoy.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + ".0.0", next.getStringExtra("TURNO"));
        assertEquals(label(hoy), next.getStringExtra("FECHA"));
        // horario was called with clientes 0, the first spinner position, and that arrives here as
        // 1 per slot; the default 0 would mean the extra was absent.
        assertEquals(1, next.getIntExtra("CLIENTESXTURNO", 0));
    }

    @Test
    public void overbookingWithNoSlotsListedOpensTheShownDay() throws Exception {
        // The account is off: the answer ends before any slot is listed.
        PrefsHelper.setString(ctx, "eid", "999");
        MainActivity main = openApp();
        // getNextStartedActivity pops as it reads, so the predicate itself removes the logout
        // screen from the queue and the read below gets SeleccionarHora.
        waitFor("the logout", () -> shadowOf(main).getNextStartedActivity() != null);

        agenda(main).overbookText.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SeleccionarHora.class.getName(), next.getComponent().getClassName());
        assertEquals(label(hoy), next.getStringExtra("FECHA"));
    }
}
