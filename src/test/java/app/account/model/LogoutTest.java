/*
 * Tests logout from the settings menu. ConfigFragment runs alone in a bare AppCompatActivity. The
 * test taps the row whose kind is 4, confirms the dialog and waits for the login hub. It then
 * checks that the local flags are cleared and that the server no longer ties this device to an
 * account.
 */
package app.account.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.evnoro.evnoro.AppTestBase;
import com.evnoro.evnoro.Cuenta.CuentaLogin;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

/** Log out from the settings menu: confirm, session cleared, login hub. */
public class LogoutTest extends AppTestBase {

    @Test
    public void confirmedLogoutClearsTheSessionAndOpensTheLoginHub() throws Exception {
        // The business is saved with a direct post so the settings menu loads for an account that
        // is already set up.
        String eid = ingresar("sol@estetica.example", "clave1");
        post("/app/alta.paso1.php", "eid", eid, "nombre", "Estética Sol", "rubro", "2");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConfigFragment config = new ConfigFragment();
        // commitNow attaches the fragment and builds its view before the menu is polled.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, config).commitNow();
        waitFor("the settings menu", () -> config.menuPanel.getVisibility() == View.VISIBLE && !config.menuItems.isEmpty());

        ListView list = config.getListView();
        int row = -1;
        // The row is found by kind rather than by title; if several rows have kind 4, the last one
        // is used.
        for (int i = 0; i < config.menuItems.size(); i++) if (config.menuItems.get(i).kind == 4) row = i;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        confirmDialog();
        // A one-element array lets the polling lambda keep the Intent it took off the queue.
        Intent[] next = new Intent[1];
        waitFor("login hub", () -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);

        assertEquals(CuentaLogin.class.getName(), next[0].getComponent().getClassName());
        // The default true makes the check prove that false is actually stored, not just absent.
        assertFalse(PrefsHelper.getBoolean(ctx, "ingreso", true));
        assertEquals("0", PrefsHelper.getString(ctx, "eid", ""));
        // the device session is closed on the server: without an eid the device names no account
        assertEquals(1, post("/app/config.php", "eid", "0", "im", new DeviceInfo(ctx).deviceId,
                "iid", DeviceInfo.getInstallationId(ctx)).getJSONArray("control").getJSONObject(0).getInt("off"));
    }
}
