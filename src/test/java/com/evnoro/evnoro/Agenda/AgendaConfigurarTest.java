/*
 * Checks that agenda settings survive a save. The form is filled, saved, and a freshly opened
 * settings screen must show every value again. Spinner ids and their chosen positions are kept in
 * parallel arrays, so one loop sets them and another checks them. The paid plan is set on the
 * store between the first and second opening, because the free account's screen shows the deposit
 * switch disabled and the deposit field hidden.
 */
package com.evnoro.evnoro.Agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.evnoro.evnoro.R;

import org.junit.Test;

/** The agenda settings are loaded, edited, saved and shown again on reopening. */
public class AgendaConfigurarTest extends AgendaConfigTestBase {

    private static final int[] SPINNERS = {R.id.spinerlimiteturnos, R.id.spinnerwebtiempomaxconfig, R.id.spinnertiempomaximo,
            R.id.spinnertiempominimo, R.id.spinnertiempominimohoras, R.id.spinerlimiteturnosxmes, R.id.spinertliberar, R.id.spinercancelar};
    /**
     * POSITIONS[i] is the index chosen for SPINNERS[i]; both arrays must keep the same length and
     * order.
     */
    private static final int[] POSITIONS = {2, 0, 29, 3, 5, 4, 2, 3};
    private static final int[] SWITCHES = {R.id.switch1, R.id.switch2, R.id.switchcobro, R.id.switchliberar, R.id.switchturnosmultiples};

    @Test
    public void savedSettingsAreShownOnReopening() throws Exception {
        // A free account gets the deposit options disabled; the test itself sets a paid plan on the store.
        AgendaConfigurar gratis = openSettings();
        assertFalse(((Switch) gratis.findViewById(R.id.switchcobro)).isEnabled());
        assertFalse(shown(gratis, R.id.montosenia));
        // The free screen is finished before the plan changes, so the next openSettings loads
        // everything with the paid plan in place.
        gratis.finish();
        planPago();
        AgendaConfigurar screen = openSettings();
        assertEquals("Estudio Norte", text(screen, R.id.nombreagenda));
        assertEquals("Permitir a los clientes sacar turnos desde su sitio web para esta agenda", text(screen, R.id.switch1));

        ((EditText) screen.findViewById(R.id.nombreagenda)).setText("Estudio Norte - Mañana");
        for (int id : SWITCHES) ((Switch) screen.findViewById(id)).setChecked(true);
        ((EditText) screen.findViewById(R.id.montosenia)).setText("1500");
        // Positions are set by index, not by label, so they depend on the order of each spinner's
        // entries.
        for (int i = 0; i < SPINNERS.length; i++) ((Spinner) screen.findViewById(SPINNERS[i])).setSelection(POSITIONS[i]);
        screen.findViewById(R.id.btnguardarcambios).performClick();
        waitForToast("Configuración guardada");
        screen.finish();

        AgendaConfigurar again = openSettings();
        assertEquals("Estudio Norte - Mañana", text(again, R.id.nombreagenda));
        for (int id : SWITCHES) assertTrue(((Switch) again.findViewById(id)).isChecked());
        assertEquals("1500", text(again, R.id.montosenia));
        for (int i = 0; i < SPINNERS.length; i++)
            assertEquals("spinner " + i, POSITIONS[i], ((Spinner) again.findViewById(SPINNERS[i])).getSelectedItemPosition());
        // Position 29 of spinnertiempomaximo is also checked by its label, which ties the index to
        // what the user sees.
        assertEquals("30 días antes de la fecha del turno", ((Spinner) again.findViewById(R.id.spinnertiempomaximo)).getSelectedItem());
        // The web-booking panel is expected visible once the saved switches are all on.
        assertTrue(shown(again, R.id.panelwebturnos));
    }
}
