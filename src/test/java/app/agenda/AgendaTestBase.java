/*
 * Gives every agenda test a logged-in account with one agenda, Consultorio Sur, whose first-steps
 * screen is marked as seen. It adds helpers that post hours and bookings the way the app's screens
 * send them, and helpers that open MainActivity and find its AgendaFragment. Every test posts its
 * data first and calls openApp after.
 */
package app.agenda;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.evnoro.evnoro.AppTestBase;
import com.evnoro.evnoro.MainActivity;
import com.evnoro.evnoro.R;

import org.junit.Before;

import java.time.LocalDate;

import app.account.types.PrefsHelper;

/**
 * Shared set-up of the agenda tests: an account with one agenda logged in, its first steps seen;
 * schedules, services, clients and turnos are posted to the backend as the app's screens send them.
 */
public abstract class AgendaTestBase extends AppTestBase {

    /**
     * Read once per test instance, so every helper and assertion within one test uses the same
     * day.
     */
    protected final LocalDate hoy = LocalDate.now();

    @Before
    public void setUpAccount() throws Exception {
        ingresar("agenda@prueba.example", "clave1");
        alta("Consultorio Sur", 2);
        // the first-steps screen was already seen
        PrefsHelper.setBoolean(ctx, "introapp", true);
    }

    /** The weekly hours of the weekday of d (09:00-11:00 every 30 min) as ConfigurarHorario saves them; clientes = spinner position. */
    protected void horario(int agenda, LocalDate d, int clientes) throws Exception {
        horario(agenda, d, clientes, "09:00 hs", "11:00 hs", 1);
    }

    /** Books a client on a slot as unTurno's "Asignar turno" posts it (estado 1 confirmed, 0 to confirm); returns the turno id. */
    protected int asignar(String slot, int pid, int estado, int motivoId) throws Exception {
        // Passes 0 and an empty string for the two extra arguments of the longer overload.
        return asignar(slot, pid, estado, 0, motivoId, "");
    }

    /** Opens the app on its agenda (MainActivity shows AgendaFragment first) and waits for the day's slots. */
    protected MainActivity openApp() {
        MainActivity main = start(MainActivity.class);
        // Either the content panel showing or some activity being started ends the wait, so a load
        // that ends in a logout does not time out here. The start is only peeked, which leaves it
        // for the test to read.
        waitFor("the agenda's first answer", () -> agenda(main) != null && agenda(main).contentPanel.getVisibility() == View.VISIBLE
                || shadowOf(main).peekNextStartedActivity() != null);
        return main;
    }

    protected static AgendaFragment agenda(MainActivity main) {
        androidx.fragment.app.Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Null while the container holds another fragment or none, which the wait in openApp
        // relies on before it reads contentPanel.
        return f instanceof AgendaFragment ? (AgendaFragment) f : null;
    }
}
