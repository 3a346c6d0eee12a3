/*
 * Tests the patients list: paging 30 rows at a time as the list is scrolled to its end, the row
 * icons, and the search box and reminder filter. It also covers the count line with the plan
 * maximum and the import button, which is refused at that maximum. The second test checks that
 * paging resumes after a failed or offline page and that an emptied list still lays out. Data is
 * set directly on the test server's store and the plan limit on the account, then loaded by
 * pausing and resuming MainActivity.
 */
package app.patients.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evnoro.evnoro.Paciente.PacienteTestBase;
import com.evnoro.evnoro.Pacientes.ImportarContactos;
import com.evnoro.evnoro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The patient list in MainActivity's patients section. */
public class PatientListFragmentTest extends PacienteTestBase {

    @Test
    public void listsPagesSearchesFiltersAndRefusesImportAtTheLimit() throws Exception {
        // Lopez alone gets a whatsapp number and a reminder, and below it is marked autorizado and
        // given an attachment, so row 0 can be compared with a plain row.
        int lopez = paciente("Lopez", "Maria", "whatsapp", "5491155550000", "recordatorio", "Control anual");
        // 34 more make 35 in all: one full page of 30 and five on page 2.
        for (int i = 1; i <= 34; i++) paciente(String.format("Paciente%02d", i), "Prueba");
        server.store().pacientes.get(lopez).autorizado = 1;
        Store.Adjunto estudio = new Store.Adjunto();
        estudio.id = 1;
        estudio.pacienteId = lopez;
        server.store().adjuntos.put(1, estudio);

        PatientListFragment lista = pacientes();
        ListView list = lista.getListView();
        // 35 is the count on the backend, and 100 is the maximum before totalClientesPlan is
        // changed below.
        assertEquals("PACIENTES : 35  (100 MÁX)", lista.countText.getText().toString());
        assertEquals(30, list.getAdapter().getCount());
        View fila = row(list, 0);
        // Lopez comes before the PacienteNN names; the joined names serve as the failure message.
        assertTrue(nombres(list), nombres(list).startsWith("Lopez Maria|"));
        assertEquals(View.VISIBLE, fila.findViewById(R.id.icono2).getVisibility());
        assertEquals(View.VISIBLE, fila.findViewById(R.id.iconowsp).getVisibility());
        assertEquals(View.VISIBLE, fila.findViewById(R.id.iconoarchivos).getVisibility());
        // Row 1 has no whatsapp number, so its icon is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iconowsp).getVisibility());

        // scrolling to the end loads the next page
        shadowOf(list).getOnScrollListener().onScroll(list, 25, 5, 30);
        // First visible 25 plus 5 visible reaches the 30 loaded, the list's end, which asks for
        // page 2: 30 + 5 = 35.
        waitFor("page 2", () -> list.getAdapter().getCount() == 35);

        // the search panel filters as the user types
        lista.getView().findViewById(R.id.buscar).performClick();
        assertEquals(View.VISIBLE, lista.searchPanel.getVisibility());
        ((EditText) lista.getView().findViewById(R.id.inputSearch)).setText("lope");
        // "lope" matches only Lopez.
        waitFor("the search", () -> list.getAdapter().getCount() == 1);
        assertEquals("Lopez Maria|", nombres(list));
        lista.getView().findViewById(R.id.buscar).performClick();
        ((EditText) lista.getView().findViewById(R.id.inputSearch)).setText("");
        // Clearing the text brings back page 1 only, so the next end-of-list scroll has to load
        // page 2 again.
        waitFor("the whole list", () -> list.getAdapter().getCount() == 30);
        // and scrolling to its end loads the next page again
        shadowOf(list).getOnScrollListener().onScroll(list, 25, 5, 30);
        waitFor("page 2 after the search", () -> list.getAdapter().getCount() == 35);

        // only the patients with a reminder
        lista.getView().findViewById(R.id.recordatorio).performClick();
        // With the filter on, the count line takes a form without the maximum.
        waitFor("the reminder filter", () -> lista.countText.getText().toString().equals("PACIENTES con recordatorio : 1"));
        assertEquals("Lopez Maria|", nombres(list));

        // at the plan's limit the import is refused
        cuenta().totalClientesPlan = 35;
        // Pause and resume reload the list with the new limit.
        main.pause().resume();
        waitFor("the reload", () -> lista.countText.getText().toString().equals("PACIENTES : 35  (35 MÁX)"));
        // Drains every queued start so the null check below sees only what the import button
        // starts.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // screens the agenda section opened on start
        }
        lista.getView().findViewById(R.id.importarcontactos).performClick();
        assertEquals("Ya llegó al limite de clientes que puede agregar", ShadowToast.getTextOfLatestToast());
        // At 35 of 35 nothing is started.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        cuenta().totalClientesPlan = 40;
        main.pause().resume();
        waitFor("the reload", () -> lista.countText.getText().toString().equals("PACIENTES : 35  (40 MÁX)"));
        lista.getView().findViewById(R.id.importarcontactos).performClick();
        Intent importar = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ImportarContactos.class.getName(), importar.getComponent().getClassName());
        // TOTAL and TOTALPLAN carry the count and the plan maximum to ImportarContactos.
        assertEquals(35, importar.getIntExtra("TOTAL", 0));
        assertEquals(40, importar.getIntExtra("TOTALPLAN", 0));
    }

    @Test
    public void pagingGoesOnAfterAFailedOrOfflinePageAndAnEmptiedListLaysOut() throws Exception {
        // 65 patients: pages of 30, 30 and 5.
        for (int i = 1; i <= 65; i++) paciente(String.format("Paciente%02d", i), "Prueba");
        PatientListFragment lista = pacientes();
        ListView list = lista.getListView();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network and its info are kept so the test can reconnect after offline().
        Network red = cm.getAllNetworks()[0];
        NetworkInfo conectada = cm.getNetworkInfo(red);

        // a page that fails is reported, and the next scroll asks for it again
        serverFails();
        shadowOf(list).getOnScrollListener().onScroll(list, 25, 5, 30);
        waitForToast("Internet Error null");
        // Setting the property to the test server's url lets the retried page succeed.
        System.setProperty("evnoro.server", server.url());
        shadowOf(list).getOnScrollListener().onScroll(list, 25, 5, 30);
        // The retry asks again for page 2 rather than page 3: 30 + 30 = 60.
        waitFor("page 2", () -> list.getAdapter().getCount() == 60);

        // offline the scroll asks for nothing; back online it asks for the next page, not one later
        offline();
        // 55 + 5 reaches the 60 loaded, the end of the list.
        shadowOf(list).getOnScrollListener().onScroll(list, 55, 5, 60);
        // settle gives a request the chance to run; the count below shows none advanced paging.
        settle();
        shadowOf(cm).addNetwork(red, conectada);
        shadowOf(list).getOnScrollListener().onScroll(list, 55, 5, 60);
        // Back online the same scroll loads page 3, 60 + 5 = 65, so the offline scroll did not
        // skip a page.
        waitFor("page 3", () -> list.getAdapter().getCount() == 65);

        // resumed or filtered offline, the emptied list lays out without a crash
        offline();
        main.pause().resume();
        // A manual layout pass over the emptied adapter; the test passes only if it completes.
        list.layout(0, 0, 1080, 1920);
        assertEquals(0, list.getAdapter().getCount());
        shadowOf(cm).addNetwork(red, conectada);
        main.pause().resume();
        // Online again, the reload brings back page 1.
        waitFor("the reload", () -> list.getAdapter().getCount() == 30);
        offline();
        // The reminder filter tapped offline also empties the list, which is laid out the same
        // way.
        lista.getView().findViewById(R.id.recordatorio).performClick();
        list.layout(0, 0, 1080, 1920);
        assertEquals(0, list.getAdapter().getCount());
    }
}
