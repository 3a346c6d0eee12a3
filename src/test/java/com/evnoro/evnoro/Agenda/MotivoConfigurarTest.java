/*
 * Exercises the services screen of an agenda, reached from the settings' motivo button. A new
 * service is typed into the DialogProductoNuevo dialog and saved. It must appear as one row that
 * sums up its days, duration, cost, deposit, modality and charge rule. Tapping the row reopens the
 * same dialog with the stored values for an edit. Two more tests feed an unparseable service
 * straight into loadMotivos and open the screen offline, and both require a consistent list with
 * the content panel shown.
 */
package com.evnoro.evnoro.Agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.evnoro.evnoro.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

import ca.antonious.materialdaypicker.MaterialDayPicker;

/** Services of an agenda: create one in the dialog, edit it; the list shows the change. */
public class MotivoConfigurarTest extends AgendaConfigTestBase {

    private Dialog dialog(MotivoConfigurar screen) {
        // settle runs first so the fragment transaction has completed and the tag lookup finds the
        // dialog; new and edited services use the same tag.
        settle();
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DialogProductoNuevo")).getDialog();
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /**
     * Row view ids in display order; rows joins them with " | " so a whole row is compared at
     * once.
     */
    private static final int[] ROW = {R.id.nombre, R.id.tdias, R.id.tduracion, R.id.tcosto, R.id.tsenia, R.id.trequierecobro};

    @Test
    public void newServiceIsListedAndAnEditShows() {
        AgendaConfigurar settings = openSettings();
        settings.findViewById(R.id.btnmotivoturno).performClick();
        MotivoConfigurar screen = next(settings, MotivoConfigurar.class);
        ListView list = screen.findViewById(R.id.lista);
        waitFor("the services", () -> shown(screen, R.id.panelcontenido));
        assertEquals(0, list.getAdapter().getCount());

        screen.findViewById(R.id.btnnuevo).performClick();
        Dialog d = dialog(screen);
        type(d, R.id.nombremotivo, "Consulta");
        type(d, R.id.elcosto, "2000");
        type(d, R.id.montosenia, "500");
        ((Spinner) d.findViewById(R.id.spinerduracion)).setSelection(1);
        ((Spinner) d.findViewById(R.id.spinerrequierecobro)).setSelection(0);
        ((Spinner) d.findViewById(R.id.spinermodalidad)).setSelection(1);
        ((MaterialDayPicker) d.findViewById(R.id.day_picker)).setSelectedDays(
                Arrays.asList(MaterialDayPicker.Weekday.MONDAY, MaterialDayPicker.Weekday.WEDNESDAY));
        // The spinners were set by index; in the expected row, duration position 1 shows as "2
        // Turnos", charge position 0 as "Solo seña" and modality 1 as "Online".
        type(d, R.id.boxdescripcion, "Primera consulta");
        // The reminder note holds a newline, and it must come back unchanged when the service is
        // reopened.
        type(d, R.id.boxaclaracionrecordatorio, "Traer estudios\nprevios");
        d.findViewById(R.id.btnguardar).performClick();
        waitForToast("Servicio guardado");
        waitFor("the new row", () -> list.getAdapter().getCount() == 1);
        // Each picked day is followed by ", ", which leaves a double space before the next
        // separator.
        assertEquals(Arrays.asList("Consulta | Mostrar : Lu, Mi,  | Duración : 2 Turnos | Costo : $2000 | Seña : $500"
                + " | Modalidad : Online | Requiere cobro : Solo seña"), rows(list, ROW));

        tapRow(list, 0);
        Dialog edit = dialog(screen);
        assertEquals("Consulta", ((EditText) edit.findViewById(R.id.nombremotivo)).getText().toString());
        assertEquals("Traer estudios\nprevios", ((EditText) edit.findViewById(R.id.boxaclaracionrecordatorio)).getText().toString());
        assertTrue(((MaterialDayPicker) edit.findViewById(R.id.day_picker)).isSelected(MaterialDayPicker.Weekday.WEDNESDAY));
        type(edit, R.id.nombremotivo, "Consulta inicial");
        type(edit, R.id.elcosto, "2500");
        edit.findViewById(R.id.btnguardar).performClick();
        // The wait is on the name because the count is already 1 before the edit lands; the count
        // must then stay 1, so the edit replaces the row rather than adding one.
        waitFor("the edited row", () -> rows(list, ROW).get(0).startsWith("Consulta inicial"));
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(rows(list, ROW).get(0).contains("Costo : $2500 | Seña : $500"));
    }

    @Test
    public void aServiceThatDoesNotParseLeavesTheListConsistent() throws Exception {
        // Created through the backend, so the screen has loaded one service before the broken
        // reply arrives.
        motivo("Consulta", 0);
        MotivoConfigurar screen = start(MotivoConfigurar.class, menuIntent(MotivoConfigurar.class, null));
        ListView list = screen.findViewById(R.id.lista);
        waitFor("the services", () -> shown(screen, R.id.panelcontenido) && list.getAdapter().getCount() == 1);
        // A reply with a single empty service object replaces the loaded list and must leave no
        // row.
        MotivoConfigurar.loadMotivos(screen, new JSONObject("{\"motivos\":[{}]}"));
        // laid out again as a scroll does, without measuring: a list changed without notice to its adapter throws here
        list.layout(0, 0, list.getWidth() + 1, list.getHeight());
        // getChildCount counts laid-out row views, so zero shows the list was rebuilt from an
        // empty adapter.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void withoutNetworkTheListIsShown() {
        offline();
        MotivoConfigurar screen = start(MotivoConfigurar.class, menuIntent(MotivoConfigurar.class, null));
        // Without network, the content panel is shown and the message panel hidden right after
        // start.
        assertTrue(shown(screen, R.id.panelcontenido) && !shown(screen, R.id.panelmensaje));
    }
}
