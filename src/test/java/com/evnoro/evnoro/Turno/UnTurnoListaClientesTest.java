/*
 * Covers a slot that holds several clients, from the client-list screen. The list shows the booked
 * client with its place number and an add row that counts the free places. Tapping the add row
 * opens buscarpaciente without its state options, and picking a patient there books them through
 * unTurno. Reopening the list then shows the new client in the second place, and tapping the first
 * row opens that client's own turno.
 */
package com.evnoro.evnoro.Turno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnoro.evnoro.R;

import org.junit.Test;

/** A slot for several clients: list the booked clients, add one, open one. */
public class UnTurnoListaClientesTest extends TurnoTestBase {

    @Test
    public void listsAddsAndOpensTheClientsOfTheSlot() throws Exception {
        horario(2);
        int gomez = paciente("Gomez", "Ana", "whatsapp", "5491155550000");
        int perez = paciente("Perez", "Luis", "whatsapp", "5491144440000");
        asignar(fila(dia, "10:00").getString("turno_id"), gomez);
        unTurnoListaClientes lista = abrir();
        ListView clientes = lista.findViewById(R.id.lista);
        assertEquals("(1) Gomez, Ana", rowText(clientes, 0, R.id.nombre));
        // Each row text starts with its place number in brackets. The add row is place 2 and
        // reports 2 of 3 places free, with one client booked.
        assertEquals("(2) + Agregar cliente (2 de 3 libres)", rowText(clientes, 1, R.id.nombre));
        // a visible slot with places taken can still be hidden
        assertEquals("Ocultar / bloquear turno", lista.estadoButton.getText().toString());

        tapRow(clientes, 1);
        Intent agregar = shadowOf(lista).getNextStartedActivity();
        assertEquals(buscarpaciente.class.getName(), agregar.getComponent().getClassName());
        // The extra is read with a default of true, so false proves it was sent explicitly. The
        // search screen then hides btnestado.
        assertFalse(agregar.getBooleanExtra("MOSTRAROPCIONES", true));
        buscarpaciente buscar = start(buscarpaciente.class, agregar);
        assertEquals(View.GONE, buscar.findViewById(R.id.btnestado).getVisibility());
        ((EditText) buscar.findViewById(R.id.inputBuscarlocalidad)).setText("perez");
        ListView encontrados = buscar.findViewById(R.id.list);
        waitFor("search results", () -> encontrados.getAdapter().getCount() == 2);
        tapRow(encontrados, 1);
        // unTurno starts from the Intent the search screen built, and the reopened list shows that
        // the booking landed in the same 10:00 slot.
        unTurno asignar = start(unTurno.class, shadowOf(buscar).getNextStartedActivity());
        waitFor("the turno's data", () -> ((TextView) asignar.findViewById(R.id.nombrepaciente)).getText().toString().contains("Perez"));
        asignar.findViewById(R.id.guardar).performClick();
        waitFor("the confirmation", () -> asignar.confirmadoAnimation.getVisibility() == View.VISIBLE);

        // A new list screen is opened because the first one loaded before the second booking.
        unTurnoListaClientes otra = abrir();
        ListView ahora = otra.findViewById(R.id.lista);
        assertEquals("(2) Perez, Luis", rowText(ahora, 1, R.id.nombre));
        tapRow(ahora, 0);
        Intent abrirTurno = shadowOf(otra).getNextStartedActivity();
        assertEquals(unTurno.class.getName(), abrirTurno.getComponent().getClassName());
        // The first row's Intent carries the booked client's patient id, so unTurno opens that
        // client's turno.
        assertEquals(gomez, abrirTurno.getIntExtra("PACIENTEID", 0));
        unTurno turno = start(unTurno.class, abrirTurno);
        waitFor("the client's turno", () -> ((TextView) turno.findViewById(R.id.nombrepaciente)).getText().toString().contains("Gomez"));
    }

    /** unTurnoListaClientes as AgendaFragment opens it for a slot of an agenda with several clients per slot. */
    private unTurnoListaClientes abrir() throws Exception {
        // CONFIRMADOS 0 is added on top of the slot Intent. Waiting for any row means the server
        // reply has filled the list before the test reads it.
        unTurnoListaClientes lista = start(unTurnoListaClientes.class,
                slotIntent(unTurnoListaClientes.class, fila(dia, "10:00")).putExtra("CONFIRMADOS", 0));
        ListView clientes = lista.findViewById(R.id.lista);
        waitFor("the clients", () -> clientes.getAdapter().getCount() > 0);
        return lista;
    }
}
