/*
 * Exercises the cash section: adding a movement through the unBriteTix form, seeing it as a row
 * with the total, opening it in BriteTixDetalle, and filtering by agenda and start date. Further
 * tests cover failures of the list, the form and the detail. Robolectric records a started
 * activity without running it, so each screen the list starts is read from MainActivity's shadow
 * and started by hand with the same intent.
 */
package app.britetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evnoro.evnoro.BriteTix.BriteTixDetalle;
import com.evnoro.evnoro.BriteTix.unBriteTix;
import com.evnoro.evnoro.GestionTestBase;
import com.evnoro.evnoro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class BriteTixListFragmentTest extends GestionTestBase {

    @Test
    public void addAMovementSeeItInTheListAndTotalOpenItAndChangePeriodAndAgenda() throws Exception {
        planPago(); // a second agenda needs a paid plan, set by the test on the store
        post("/app/agenda.agregar.v2.php", "eid", eid, "agendaid", "0", "nombreagenda", "Sucursal Norte", "activa", "1");
        BriteTixListFragment caja = section(R.id.nav_caja, BriteTixListFragment.class);
        // Three entries: "Todas" and the two agendas.
        waitFor("the agendas", () -> caja.spinneragenda.getCount() == 3);
        assertTrue(caja.textomensaje2.getText().toString().startsWith("No hay movimientos de caja"));

        // Menu "agregar" opens the form; an empty amount is refused, then a payment is saved.
        shadowOf(main.get()).clickMenuItem(R.id.agregar);
        Intent add = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(unBriteTix.class.getName(), add.getComponent().getClassName());
        unBriteTix form = start(unBriteTix.class, add);
        // The form lists only the two agendas, with no "Todas".
        waitFor("the form's agendas", () -> form.spinnerAgenda.getCount() == 2);
        // Nothing typed yet, so the empty-amount check refuses the save and no request is awaited.
        form.guardarButton.performClick();
        assertEquals("Complete el importe", ShadowToast.getTextOfLatestToast());
        form.importeInput.setText("1500");
        form.conceptoInput.setText("Corte y peinado");
        form.guardarButton.performClick();
        waitForToast("Movimiento guardado");
        // A successful save empties the amount field.
        assertEquals("", form.importeInput.getText().toString());

        // Back on the list: the movement and the total.
        caja.onResume();
        ListView list = caja.getListView();
        // onResume was called directly to reload the list, as coming back from the form would.
        waitFor("the row", () -> list.getAdapter().getCount() == 1);
        assertEquals("Cobro (Ingreso de fondos)", rowText(list, 0, R.id.nombre));
        assertEquals("$1500", rowText(list, 0, R.id.importe));
        assertEquals("Corte y peinado", rowText(list, 0, R.id.concepto));
        // The row shows the plain amount "$1500", while the total uses a space and a thousands
        // dot: "$ 1.500".
        assertEquals("$ 1.500", caja.datostotal.getText().toString());

        // Open it.
        tapRow(list, 0);
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BriteTixDetalle.class.getName(), open.getComponent().getClassName());
        BriteTixDetalle detalle = start(BriteTixDetalle.class, open);
        // The detail loads after start; an empty amount means its answer has not arrived yet.
        waitFor("the detail", () -> detalle.importeText.getText().length() > 0);
        assertEquals("$ 1.500", detalle.importeText.getText().toString());
        assertEquals("Corte y peinado", detalle.conceptoText.getText().toString());

        // Another agenda in the spinner ("Todas", then the two agendas): nothing there.
        caja.spinneragenda.setSelection(2);
        // settle lets the spinner's selection callback run before the wait.
        settle();
        waitFor("the other agenda", () -> list.getAdapter().getCount() == 0);
        assertEquals("$ 0", caja.datostotal.getText().toString());
        assertEquals(View.VISIBLE, caja.textomensaje2.getVisibility());

        // Back to the first agenda, then a period starting tomorrow: nothing there either.
        caja.spinneragenda.setSelection(1);
        settle();
        waitFor("the first agenda again", () -> list.getAdapter().getCount() == 1);
        caja.desde.performClick();
        settle();
        LocalDate manana = LocalDate.now().plusDays(1);
        // Tomorrow is after the day the movement was saved, so the first agenda shows nothing for
        // the new period.
        setDate(ShadowDialog.getLatestDialog(), manana);
        confirmDialog();
        // Day and month are zero-padded to two digits, and the year is written as it is.
        assertEquals(String.format("Desde %02d-%02d-%d", manana.getDayOfMonth(), manana.getMonthValue(), manana.getYear()),
                caja.desde.getText().toString());
        waitFor("the new period", () -> list.getAdapter().getCount() == 0);
        assertEquals("$ 0", caja.datostotal.getText().toString());
    }

    @Test
    public void aFailedLoadIsToldAndAnOfflineReturnShowsNoRowTheListNoLongerHas() throws Exception {
        // Posted straight to the backend with operacion 0, so the list has one row when the
        // section opens.
        post("/app/britetix.agregar.php", "eid", eid, "agendaid", String.valueOf(agendaId), "importe", "1500", "concepto", "Corte", "operacion", "0");
        BriteTixListFragment caja = section(R.id.nav_caja, BriteTixListFragment.class);
        ListView list = caja.getListView();
        waitFor("the row", () -> list.getChildCount() == 1);

        // A failed load is told; offline, coming back to the section shows no row it no longer has.
        serverFails();
        // A direct reload of page 1 meets the failing server.
        caja.loadPage(1);
        waitForToast("Internet Error null");
        offline();
        caja.onResume();
        settle();
        // Offline, the resumed list drops the row it had rather than keeping it.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aFailedLoadOrSaveOfTheFormAndAFailedDetailAreShown() throws Exception {
        unBriteTix form = start(unBriteTix.class);
        // Only one agenda, because this test adds no second one.
        waitFor("the form's agendas", () -> form.spinnerAgenda.getCount() == 1);
        serverFails();
        form.importeInput.setText("1500");
        form.guardarButton.performClick();
        waitForToast("Internet Error null");
        // After a failed save the button stays enabled and the typed amount stays in the field.
        assertTrue(form.guardarButton.isEnabled());
        assertEquals("1500", form.importeInput.getText().toString());

        ShadowToast.reset();
        // A freshly started form fails to load its agendas and reports it with the same toast.
        start(unBriteTix.class);
        waitForToast("Internet Error null");
        ShadowToast.reset();
        // MOVID names the movement to show; with the server failing, its load is what gets
        // reported.
        start(BriteTixDetalle.class, new Intent(ctx, BriteTixDetalle.class).putExtra("MOVID", 1));
        waitForToast("Internet Error null");
    }
}
