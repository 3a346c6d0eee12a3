/*
 * Chains the agenda configuration screens the way a user reaches them: each screen starts the
 * next, and next reads the Intent the previous activity recorded and starts it by hand. So next
 * must follow the click that starts a screen, and openWednesday needs a settings screen from
 * openSettings. agendaTimes reads the day view straight from the backend, so saved hours can be
 * checked without opening AgendaFragment.
 */
package com.evnoro.evnoro.Agenda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.evnoro.evnoro.AppTestBase;
import com.evnoro.evnoro.Config.ConfigurarHorario;
import com.evnoro.evnoro.R;

import org.json.JSONArray;
import org.junit.Before;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Shared set-up of the agenda configuration tests: an account with one agenda logged in, and the helpers to drive the screens. */
public abstract class AgendaConfigTestBase extends AppTestBase {

    @Before
    public void setUpAccount() throws Exception {
        // ingresar must run before alta, because alta posts with the eid that ingresar stores; the
        // agenda it creates becomes agendaId.
        ingresar("config@prueba.example", "clave1");
        alta("Estudio Norte", 2);
    }

    /** The Intent AgendaFragment's menu builds for a screen of the agenda (extra AGENDA, FECHA when given). */
    protected Intent menuIntent(Class<?> screen, String fecha) {
        Intent intent = new Intent(ctx, screen);
        intent.putExtra("AGENDA", agendaId);
        if (fecha != null) intent.putExtra("FECHA", fecha);
        return intent;
    }

    /** Starts the screen that the activity started last, with its Intent. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The message names both the expected class and the Intent actually started, so a null or
        // wrong screen shows what happened instead.
        assertTrue("next screen " + type.getSimpleName() + " was " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return start(type, intent);
    }

    /** Selects the spinner entry with the label, as a user picks it. */
    protected static void select(Activity a, int id, String label) {
        Spinner spinner = a.findViewById(id);
        // Entries are compared by their toString in order, and the first match wins; a missing
        // label fails the test rather than leaving the old selection in place.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    protected static String selected(Activity a, int id) {
        // Reads the current item's toString; a spinner with no selection returns a null item and
        // this throws.
        return ((Spinner) a.findViewById(id)).getSelectedItem().toString();
    }

    /** Opens the agenda settings as AgendaFragment's menu does and waits for them. */
    protected AgendaConfigurar openSettings() {
        AgendaConfigurar screen = start(AgendaConfigurar.class, menuIntent(AgendaConfigurar.class, null));
        // The name field must also be non-empty, which shows the loaded settings have been written
        // into the form and not just that the panel is visible.
        waitFor("the settings", () -> shown(screen, R.id.panelcontenido) && text(screen, R.id.nombreagenda).length() > 0);
        return screen;
    }

    /** Taps Wednesday in the settings and waits for its schedule screen. */
    protected ConfigurarHorario openWednesday(AgendaConfigurar settings) {
        settings.findViewById(R.id.detallemiercoles).performClick();
        ConfigurarHorario screen = next(settings, ConfigurarHorario.class);
        waitFor("the day's schedule", () -> shown(screen, R.id.panelcontenido));
        return screen;
    }

    /** The times of the day view AgendaFragment loads for the date (agenda.v7.php); empty without schedule. */
    protected List<String> agendaTimes(LocalDate d) throws Exception {
        JSONArray feed = feed(d);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < feed.length(); i++) {
            String hora = feed.getJSONObject(i).getString("hora");
            // Rows whose turno_id is "0" are skipped, and each hour is kept once in order of first
            // appearance; e.g. rows 09:00 (id "0"), 09:30, 09:30 give just ["09:30"].
            if (!feed.getJSONObject(i).getString("turno_id").equals("0") && !out.contains(hora)) out.add(hora);
        }
        return out;
    }

    /** The next date (from tomorrow) falling on the weekday (0 = Monday). */
    protected static LocalDate nextWeekday(int dia) {
        // Starting from tomorrow means today is never returned; getValue is 1 for Monday, so minus
        // one gives the 0 = Monday index. On a Wednesday, nextWeekday(2) returns the Wednesday
        // seven days later.
        LocalDate d = LocalDate.now().plusDays(1);
        while (d.getDayOfWeek().getValue() - 1 != dia) d = d.plusDays(1);
        return d;
    }
}
