/*
 * Covers the agenda menu's list screens against one data set built by datos: tomorrow's schedule,
 * a confirmed booking at 09:00 and a booking at 09:30 that is then cancelled. Each test opens a
 * screen either through MainActivity's menu, checking the Intent it builds, or directly. It then
 * waits for the content panel and checks the rows and what a tap starts. The error tests run every
 * screen with a failing server or no network and require the content panel rather than the message
 * panel. afterReply feeds a broken entry straight into each screen's parseFeed.
 */
package com.evnoro.evnoro.Agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evnoro.evnoro.MainActivity;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Turno.buscarpaciente;
import com.evnoro.evnoro.Turno.unTurno;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BiConsumer;

import app.agenda.AgendaTestBase;

/** The agenda menu's lists (confirmed, free, cancelled also per client, today's log); rows open what the code opens. */
public class AgendaListasTest extends AgendaTestBase {

    /**
     * Set by datos and read by later assertions, so datos must run first in every test that uses
     * them.
     */
    private int pid, confirmado;

    private void datos() throws Exception {
        // Only the 09:00 and 09:30 bookings are made; cancelling the second is what the free,
        // cancelled and log lists rely on.
        horario(agendaId, hoy.plusDays(1), 0);
        pid = paciente("Lopez", "Marta");
        confirmado = asignar(slot(hoy.plusDays(1), "09:00"), pid, 1, 0);
        int otro = asignar(slot(hoy.plusDays(1), "09:30"), paciente("Diaz", "Ruben"), 1, 0);
        post("/app/turnocancelar.php", "eid", eid, "id", String.valueOf(otro));
    }

    /** Picks the agenda menu item and opens the screen it starts. */
    private Activity fromMenu(int item, Class<? extends Activity> screen) {
        MainActivity main = openApp();
        shadowOf(main).clickMenuItem(item);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The menu's Intent must carry the current agenda under AGENDA, the same key menuIntent
        // builds.
        assertEquals(agendaId, intent.getIntExtra("AGENDA", 0));
        return start(screen, intent);
    }

    private ListView loaded(Activity screen) {
        ListView list = screen.findViewById(R.id.lista);
        // Waiting on the panel rather than on the adapter count lets an empty list pass too.
        waitFor("the list", () -> screen.findViewById(R.id.panelcontenido).getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void confirmedListOpensTheTurno() throws Exception {
        datos();
        ListView list = loaded(fromMenu(R.id.confirmados, AgendaConfirmados.class));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Lopez, Marta", rowText(list, 0, R.id.nombre));

        tapRow(list, 0);
        // The Intent of this row tap is read from the application's shadow, where its start is
        // recorded.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(unTurno.class.getName(), next.getComponent().getClassName());
        // TURNO carries the id as a String while PACIENTEID is an int, so the two are read with
        // different getters.
        assertEquals(String.valueOf(confirmado), next.getStringExtra("TURNO"));
        assertEquals(pid, next.getIntExtra("PACIENTEID", 0));
    }

    @Test
    public void freeListBooksAFreeSlot() throws Exception {
        datos();
        ListView list = loaded(fromMenu(R.id.turnoslibres, AgendaLibres.class));
        // 09:00 is taken; the cancelled 09:30 is free again
        assertEquals("09:30", rowText(list, 0, R.id.hora));
        assertEquals("10:00", rowText(list, 1, R.id.hora));

        tapRow(list, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(buscarpaciente.class.getName(), next.getComponent().getClassName());
        // The free slot is passed on as its slot key, built the same way slot() builds it.
        assertEquals(slot(hoy.plusDays(1), "09:30"), next.getStringExtra("TURNO"));
        assertEquals("09:30", next.getStringExtra("HORA"));
    }

    @Test
    public void cancelledListPerAgendaAndPerClient() throws Exception {
        datos();
        ListView list = loaded(fromMenu(R.id.turnoscancelados, AgendaCancelados.class));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Diaz, Ruben", rowText(list, 0, R.id.nombre));
        assertTrue(rowText(list, 0, R.id.cancelado).startsWith("Cancelado el"));

        Intent porCliente = new Intent(ctx, AgendaCancelados.class);
        porCliente.putExtra("PACIENTEID", pid);
        // Started directly with only PACIENTEID and no AGENDA; the cancelled booking belongs to
        // the other client, so this client's list is empty.
        assertEquals(0, loaded(start(AgendaCancelados.class, porCliente)).getAdapter().getCount());
    }

    @Test
    public void todaysLogListsTodaysEvents() throws Exception {
        datos();
        ListView list = loaded(fromMenu(R.id.turnoshoy, AgendaLogHoy.class));
        // datos made two bookings and one cancellation, and the log lists three rows with the
        // cancelled client's row first.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(rowText(list, 0, R.id.nombre).startsWith("Diaz, Ruben"));
        assertTrue(rowText(list, 0, R.id.cancelado).startsWith("Cancelado el"));
    }

    private Activity open(Class<? extends Activity> screen) {
        return start(screen, new Intent(ctx, screen).putExtra("AGENDA", agendaId));
    }

    /**
     * Opens the list, has its screen parse the reply, then lays the list out again as a scroll does,
     * without measuring it (a list changed without notice to its adapter throws here); the rows it holds.
     */
    private <A extends Activity> int afterReply(Class<A> type, BiConsumer<A, JSONObject> parseFeed, JSONObject reply) {
        A screen = type.cast(open(type));
        ListView list = loaded(screen);
        parseFeed.accept(screen, reply);
        // The width grows by one so the bounds change and the layout pass runs, making the list
        // read its adapter again.
        list.layout(0, 0, list.getWidth() + 1, list.getHeight());
        return list.getAdapter().getCount();
    }

    @Test
    public void aFailedLoadShowsTheErrorAndTheListAsDoesNoNetwork() throws Exception {
        serverFails();
        for (Class<? extends Activity> screen : Arrays.asList(AgendaConfirmados.class, AgendaCancelados.class, AgendaLogHoy.class)) {
            // Toasts are reset for each screen; otherwise the previous screen's error toast would
            // satisfy the wait at once.
            ShadowToast.reset();
            Activity a = open(screen);
            waitForToast("Internet Error null");
            // A failed load must still leave the content panel up and the message panel hidden.
            assertTrue(screen.getSimpleName(), shown(a, R.id.panelcontenido) && !shown(a, R.id.panelmensaje));
        }
        // AgendaLibres is only checked without network, and no toast is awaited in that loop.
        offline();
        for (Class<? extends Activity> screen : Arrays.asList(AgendaConfirmados.class, AgendaCancelados.class, AgendaLogHoy.class, AgendaLibres.class)) {
            Activity a = open(screen);
            assertTrue(screen.getSimpleName(), shown(a, R.id.panelcontenido) && !shown(a, R.id.panelmensaje));
        }
    }

    @Test
    public void anEntryThatDoesNotParseLeavesEachListConsistent() throws Exception {
        datos();
        // One feed entry with no fields: each parseFeed must drop it, leaving zero rows.
        JSONObject roto = new JSONObject("{\"mensajes\":[],\"feed\":[{}]}");
        assertEquals(0, afterReply(AgendaConfirmados.class, AgendaConfirmados::parseFeed, roto));
        assertEquals(0, afterReply(AgendaCancelados.class, AgendaCancelados::parseFeed, roto));
        assertEquals(0, afterReply(AgendaLogHoy.class, AgendaLogHoy::parseFeed, roto));
        assertEquals(0, afterReply(AgendaLibres.class, AgendaLibres::parseFeed, roto));
    }
}
