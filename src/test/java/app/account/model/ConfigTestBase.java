/*
 * Shared set-up for the settings tests. Before each test it logs in and saves an account's
 * business. openConfig chooses the settings section, waits for its menu and drains earlier started
 * Intents. tap finds a row by title and returns the Intent it starts, and screen reduces that
 * Intent to a class name or an address for comparison.
 */
package app.account.model;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evnoro.evnoro.AppTestBase;
import com.evnoro.evnoro.R;

import org.junit.Before;

import java.time.Duration;

/** Shared set-up of the settings-hub tests: an account set up (step 1 done) and logged in. */
public abstract class ConfigTestBase extends AppTestBase {

    @Before
    public void setUpAccount() throws Exception {
        // The business is saved right after login, so the agenda and settings start with an
        // account that is already set up.
        ingresar("config@prueba.example", "clave1");
        alta("Consultorio Centro", 1);
    }

    /** The settings screens run with the clock moving. */
    @Override
    protected void settle(long ms) {
        super.settle(ms);
        // The main looper's clock is moved forward by the same amount, so delayed work posted to
        // it runs during the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The app started and its settings section ("Config") chosen, once the menu has loaded. */
    protected ConfigFragment openConfig() {
        ConfigFragment config = section(R.id.nav_config, ConfigFragment.class);
        // The menu panel becomes visible and the items arrive together, so waiting on both avoids
        // tapping an empty list.
        waitFor("the settings menu", () -> config.menuPanel.getVisibility() == View.VISIBLE && !config.menuItems.isEmpty());
        // Drains the queue so the next getNextStartedActivity returns only what the test itself
        // triggers.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // screens the agenda section opened at the start
        }
        return config;
    }

    /** Taps the menu row with that title; the Intent it starts. */
    protected Intent tap(ConfigFragment config, String title) {
        ListView list = config.getListView();
        // Titles are matched exactly and the first match wins. The position is passed as both
        // position and id.
        for (int i = 0; i < config.menuItems.size(); i++) {
            if (config.menuItems.get(i).title.equals(title)) {
                list.performItemClick(row(list, i), i, i);
                return shadowOf(main.get()).getNextStartedActivity();
            }
        }
        // A title with no row fails the test at once instead of returning a null Intent.
        throw new AssertionError("no menu entry " + title);
    }

    /** The screen (class name) or, for a browser link, the address an Intent opens. */
    protected static String screen(Intent intent) {
        // An explicit Intent names its component; a browser Intent has none and carries the
        // address as its data.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }
}
