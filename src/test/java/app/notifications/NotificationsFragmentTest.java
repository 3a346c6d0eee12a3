/*
 * Checks the notifications section. On the free plan the switches are disabled and save is hidden.
 * With a paid plan and a second agenda, one agenda's settings are changed and saved, then reloaded
 * by fetching the section anew. Switching agenda then shows separate settings for the other
 * agenda. A second test covers a failed load.
 */
package app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.evnoro.evnoro.GestionTestBase;
import com.evnoro.evnoro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class NotificationsFragmentTest extends GestionTestBase {

    @Test
    public void freePlanIsLockedThenChangeAndSaveAnAgendasSettingsSeeThemReloadedAndSwitchAgenda() throws Exception {
        // On the free plan the settings are locked.
        NotificationsFragment gratis = section(R.id.nav_notificaciones, NotificationsFragment.class);
        // The free-plan state is only known after the load, so the assertions wait for the card.
        waitFor("the free plan", () -> gratis.freePlanCard.getVisibility() == View.VISIBLE);
        assertFalse(gratis.newAppointmentMailSwitch.isEnabled());
        assertEquals(View.GONE, gratis.saveButton.getVisibility());

        // A paid plan, set by the test itself on the store.
        planPago();
        post("/app/agenda.agregar.v2.php", "eid", eid, "agendaid", "0", "nombreagenda", "Sucursal Norte", "activa", "1");
        // Opened again so the section reads the paid plan and both agendas.
        NotificationsFragment ajustes = section(R.id.nav_notificaciones, NotificationsFragment.class);
        // Two entries: the agendas alone, with no "all" entry.
        waitFor("the agendas", () -> ajustes.agendaSpinner.getCount() == 2);
        assertFalse(ajustes.newAppointmentMailSwitch.isChecked());
        assertTrue(ajustes.newAppointmentMailSwitch.isEnabled());

        // Turning on an in-app notification asks for the notification permission.
        ajustes.newAppointmentAppSwitch.setChecked(true);
        // The permission is requested as soon as the switch is checked, before any save.
        assertTrue(Arrays.asList(shadowOf(main.get()).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));

        ajustes.newAppointmentMailSwitch.setChecked(true);
        ajustes.dayBeforeReminderSwitch.setChecked(true);
        ajustes.emailInput.setText("avisos@negocio.example");
        ajustes.messageInput.setText("Traiga sus estudios");
        ajustes.saveButton.performClick();
        // Waits for any toast, then checks that it is the save's.
        waitFor("the save", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Notificaciones guardadas", ShadowToast.getTextOfLatestToast());

        // Reloading shows what was saved.
        NotificationsFragment otra = section(R.id.nav_notificaciones, NotificationsFragment.class);
        waitFor("the reload", () -> otra.emailInput.getText().toString().equals("avisos@negocio.example"));
        assertTrue(otra.newAppointmentMailSwitch.isChecked());
        assertTrue(otra.dayBeforeReminderSwitch.isChecked());
        // The app switch turned on before the save was stored along with the others.
        assertTrue(otra.newAppointmentAppSwitch.isChecked());
        // Never touched, so it stays off after the reload.
        assertFalse(otra.sameDayReminderSwitch.isChecked());
        assertEquals("Traiga sus estudios", otra.messageInput.getText().toString());

        // The other agenda has its own settings.
        otra.agendaSpinner.setSelection(1);
        settle();
        // An empty email means the second agenda's settings have loaded; they were never saved.
        waitFor("the other agenda", () -> otra.emailInput.getText().length() == 0);
        assertFalse(otra.newAppointmentMailSwitch.isChecked());
        assertEquals("", otra.messageInput.getText().toString());
    }

    @Test
    public void aFailedLoadShowsTheError() throws Exception {
        serverFails();
        NotificationsFragment ajustes = section(R.id.nav_notificaciones, NotificationsFragment.class);
        waitForToast("Internet Error null");
        // After a failed load the message panel stays hidden.
        assertEquals(View.GONE, ajustes.messagePanel.getVisibility());
    }
}
