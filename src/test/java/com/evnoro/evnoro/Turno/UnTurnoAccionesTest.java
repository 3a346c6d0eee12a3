/*
 * Opens a booked appointment in unTurno and checks where each action leads. On the free plan, the
 * payment-link and invoice buttons only show a toast and start nothing. After planPago, the same
 * buttons, the message and reminder buttons, the patient name and the cash button each start their
 * screen with the expected extras. Started Intents come off the activity's shadow queue in click
 * order, so each click is read with next before the following click.
 */
package com.evnoro.evnoro.Turno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnoro.evnoro.BriteTix.unBriteTix;
import com.evnoro.evnoro.Paciente.FichaPaciente;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.facturadigital.facturaDigital;
import com.evnoro.evnoro.wsp.wspLinkdePago;
import com.evnoro.evnoro.wsp.wspRecordatoriodeturno;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** From an appointment: WhatsApp, reminder, payment link, invoice, the patient's record, a payment. */
public class UnTurnoAccionesTest extends TurnoTestBase {

    @Test
    public void freePlanBlocksPaidActionsAndEachActionOpensItsScreen() throws Exception {
        horario(0);
        int pid = paciente("Gomez", "Ana", "whatsapp", "5491155550000");
        // The 09:00 slot is booked for the patient, and id is the value the cash screen must
        // receive as TURNOID.
        int id = asignar(fila(dia, "09:00").getString("turno_id"), pid);

        // the free plan blocks the payment link and the invoice
        unTurno gratis = abrir();
        gratis.findViewById(R.id.wsplinkdepago).performClick();
        assertEquals("Solo para cuentas pagas", ShadowToast.getTextOfLatestToast());
        gratis.findViewById(R.id.txtfacturadigital).performClick();
        assertEquals("Solo para cuentas pagas", ShadowToast.getTextOfLatestToast());
        // A null next activity shows that neither blocked click started a screen, beyond showing
        // its toast.
        assertEquals(null, shadowOf(gratis).getNextStartedActivity());

        // a paid plan, set by the test itself on the store
        planPago();
        unTurno turno = abrir();

        turno.findViewById(R.id.wspmensajelibre).performClick();
        Intent wsp = shadowOf(turno).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wsp.getAction());
        // The link carries the phone number the patient was created with, and an empty text
        // parameter.
        assertEquals("https://api.whatsapp.com/send?phone=5491155550000&text=", wsp.getDataString());
        turno.findViewById(R.id.wsprec).performClick();
        // The reminder and payment-link screens are actually started, and only the beginning of
        // their loaded address is compared, up to the eid, tid and pid parameters. Any query
        // parameters after those can change without failing the test.
        assertTrue(page(wspRecordatoriodeturno.class, next(turno)).startsWith(
                "https://www.bookingapp.example/app/whatsapp.notificaciones.php?eid=" + eid + "&tid=" + turno.turnoId + "&pid=" + pid + "&"));
        turno.findViewById(R.id.wsplinkdepago).performClick();
        assertTrue(page(wspLinkdePago.class, next(turno)).startsWith(
                "https://www.bookingapp.example/app/whatsapp.linkdepago.php?eid=" + eid + "&tid=" + turno.turnoId + "&pid=" + pid + "&"));
        turno.findViewById(R.id.txtfacturadigital).performClick();
        assertEquals(facturaDigital.class.getName(), next(turno).getComponent().getClassName());
        turno.findViewById(R.id.nombrepaciente).performClick();
        Intent ficha = next(turno);
        assertEquals(FichaPaciente.class.getName(), ficha.getComponent().getClassName());
        assertEquals(pid, ficha.getIntExtra("PACIENTEID", 0));
        turno.findViewById(R.id.btnagregarmovcaja).performClick();
        Intent caja = next(turno);
        assertEquals(unBriteTix.class.getName(), caja.getComponent().getClassName());
        assertEquals(id, caja.getIntExtra("TURNOID", 0));
        assertEquals(agendaId, caja.getIntExtra("AGENDAID", 0));
    }

    @Test
    public void whatsappScreensSayWhenNoAppOpensALink() {
        for (Class<? extends Activity> type : java.util.List.of(wspRecordatoriodeturno.class, wspLinkdePago.class)) {
            // Both message screens are started with no extras and passed to a shared check in
            // ConfigFragmentTest about links that no app can open.
            assertTrue(app.account.model.ConfigFragmentTest.followsLinkNoAppOpens(start(type)));
        }
    }

    private unTurno abrir() throws Exception {
        unTurno turno = start(unTurno.class, turnoIntent(fila(dia, "09:00")));
        waitFor("the turno's data", () -> ((TextView) turno.findViewById(R.id.nombrepaciente)).getText().toString().contains("Gomez"));
        return turno;
    }

    /**
     * Checks that the Intent targets type, then starts that screen with it and returns the last
     * URL its webkit view loaded. The result is non-null only if the screen loads a page while
     * starting.
     */
    private String page(Class<? extends Activity> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return shadowOf((WebView) start(type, intent).findViewById(R.id.webkit)).getLastLoadedUrl();
    }

    /**
     * Each call takes one queued Intent and returns null once the queue is empty, which the
     * free-plan check relies on.
     */
    private static Intent next(unTurno turno) {
        return shadowOf(turno).getNextStartedActivity();
    }
}
