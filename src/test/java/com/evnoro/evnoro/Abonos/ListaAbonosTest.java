/*
 * Drives the subscription-pack list screen against the in-process backend. It first opens the
 * screen with no data and checks the empty message. It then posts one pack with two subscribers
 * and checks the pack row's cost, subscriber count and debtor count. Tapping that row must start
 * ListaAbonados, whose per-client rows are checked in turn. The logged-in account and its eid come
 * from GestionTestBase.
 */
package com.evnoro.evnoro.Abonos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evnoro.evnoro.GestionTestBase;
import com.evnoro.evnoro.R;

import org.junit.Test;

public class ListaAbonosTest extends GestionTestBase {

    @Test
    public void listAbonosWithCostSubscribersAndDebtorsThenOpenOnesSubscribers() throws Exception {
        ListaAbonos vacia = abrir();
        // The list loads over the network, so the message only becomes visible after the reply is
        // processed; waitFor polls until then.
        waitFor("the empty message", () -> vacia.messageText.getVisibility() == View.VISIBLE);
        assertEquals("No hay abonos.\nPuede crear uno haciendo click en el icono (+)", vacia.messageText.getText().toString().trim());

        // An abono with two clients, one of them paid this month (posted as the backend's abono screens save them).
        int abono = post("/app/abonos.guardar.php", "eid", eid, "abono_id", "0", "nombre", "Pack 4 cortes", "costo", "$ 8.000",
                "activo", "1", "abonolimitedeturnos", "4", "cantidadturnos", "4").getJSONArray("feed").getJSONObject(0).getInt("abono_id");
        // The first client is saved without "pagado" and the second with "pagado" "1", so exactly
        // one of the two owes this month, which gives "Deben este mes : 1" on the pack row.
        post("/app/abonados.guardar.php", "eid", eid, "abono_id", String.valueOf(abono), "pid", String.valueOf(paciente("Gómez", "Ana")));
        post("/app/abonados.guardar.php", "eid", eid, "abono_id", String.valueOf(abono), "pid", String.valueOf(paciente("Ruiz", "Eva")),
                "pagado", "1");

        // A second screen is opened after posting, so the data it loads includes the new pack and
        // its clients.
        ListaAbonos lista = abrir();
        ListView filas = lista.findViewById(R.id.list);
        waitFor("the abono", () -> lista.items.size() == 1);
        assertEquals("Pack 4 cortes", rowText(filas, 0, R.id.nombre));
        assertEquals("Costo : $ 8.000 | Abonados : 2 | Deben este mes : 1", rowText(filas, 0, R.id.tsubtitulo));

        tapRow(filas, 0);
        // Under Robolectric the tap only records the Intent, so it is read from the shadow and
        // started by hand with start.
        Intent abrir = shadowOf(lista).getNextStartedActivity();
        assertEquals(ListaAbonados.class.getName(), abrir.getComponent().getClassName());
        ListaAbonados abonados = start(ListaAbonados.class, abrir);
        ListView clientes = abonados.findViewById(R.id.list);
        waitFor("the subscribers", () -> abonados.items.size() == 2);
        assertEquals("Gómez, Ana", rowText(clientes, 0, R.id.nombre));
        // Each client row repeats the pack's cost but counts only itself: Abonados 1, and Deben 1
        // for the unpaid client or 0 for the paid one.
        assertEquals("Costo : $ 8.000 | Abonados : 1 | Deben este mes : 1", rowText(clientes, 0, R.id.tsubtitulo));
        assertEquals("Ruiz, Eva", rowText(clientes, 1, R.id.nombre));
        assertEquals("Costo : $ 8.000 | Abonados : 1 | Deben este mes : 0", rowText(clientes, 1, R.id.tsubtitulo));
    }

    private ListaAbonos abrir() {
        return start(ListaAbonos.class);
    }
}
