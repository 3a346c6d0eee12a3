/*
 * Cancels a booked appointment through unTurno and checks both the screen and the server. After
 * the confirm dialog, the toast appears and the screen finishes once its animation has run. The
 * server's cancelled list then holds exactly this turno, and the 11:30 slot reads as available
 * again.
 */
package com.evnoro.evnoro.Turno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.evnoro.evnoro.R;

import org.json.JSONArray;
import org.junit.Test;

import java.time.Duration;

/** Cancel an appointment: confirm, "Turno cancelado", animation, the screen closes; it is listed as cancelled. */
public class UnTurnoCancelarTest extends TurnoTestBase {

    @Test
    public void confirmedCancelClosesTheScreenAndListsTheTurnoAsCancelled() throws Exception {
        horario(0);
        int pid = paciente("Gomez", "Ana", "whatsapp", "5491155550000");
        int id = asignar(fila(dia, "11:30").getString("turno_id"), pid);
        unTurno turno = start(unTurno.class, turnoIntent(fila(dia, "11:30")));
        waitFor("the turno's data", () -> ((TextView) turno.findViewById(R.id.nombrepaciente)).getText().toString().contains("Gomez"));

        turno.findViewById(R.id.cancelar).performClick();
        confirmDialog();
        waitForToast("Turno cancelado");
        // The loop allows up to 40 rounds, each sleeping 50 ms of real time and advancing the main
        // looper by 200 ms. That gives about 8 s of looper time before the assertion below fails.
        for (int i = 0; i < 40 && !turno.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue("the screen closes after the animation", turno.isFinishing());

        // Exactly one entry shows that only this turno was cancelled. Its turno_id is compared as
        // text with the id that asignar returned.
        JSONArray cancelados = post("/app/turnoscancelados.php", "eid", eid, "aid", "0").getJSONArray("feed");
        assertEquals(1, cancelados.length());
        assertEquals(String.valueOf(id), cancelados.getJSONObject(0).getString("turno_id"));
        assertEquals("Disponible", fila(dia, "11:30").getString("datosadicionales"));
    }
}
