/*
 * Runs the digital invoice screens end to end against the test server. A free account is refused
 * first. Then, with a paid plan, an invoice issued for a booked appointment shows in the list with
 * its total, opens on its download page, and leaves the list once the period starts tomorrow. A
 * second test checks the message shown when loading fails. Screens fill in later, so each check
 * polls with waitFor.
 */
package com.evnoro.evnoro.facturadigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evnoro.evnoro.GestionTestBase;
import com.evnoro.evnoro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

public class FacturaDigitalListadoTest extends GestionTestBase {

    @Test
    public void issueAnInvoiceFromAnAppointmentSeeItListedWithTheTotalAndOpenIt() throws Exception {
        // The surname comes first, so later checks expect the patient as "Gómez, Ana".
        int pid = paciente("Gómez", "Ana", "whatsapp", "1155550000");
        String turnoId = String.valueOf(turno(pid));
        // A free account is told to take a plan; the test itself sets a paid plan on the store.
        FacturaDigitalListado gratis = start(FacturaDigitalListado.class);
        // The refusal text must match exactly, not just contain the phrase.
        waitFor("the refusal", () -> gratis.mensaje.getText().toString().equals("Active la factura digital contratando un plan"));
        gratis.finish();
        // The plan is set only after the free screen has shown its refusal, so that check runs on
        // a free account.
        planPago();

        // unTurno's "factura digital" opens the issuing page for the appointment.
        Intent emitir = new Intent(ctx, facturaDigital.class);
        emitir.putExtra("TURNOID", turnoId);
        emitir.putExtra("PID", String.valueOf(pid));
        facturaDigital pagina = start(facturaDigital.class, emitir);
        // The URL the page loaded into its WebView is read back to check the endpoint and that tid
        // carries the appointment id.
        Uri url = Uri.parse(shadowOf(pagina.web).getLastLoadedUrl());
        assertEquals("/app/facturadigital.php", url.getPath());
        assertEquals(turnoId, url.getQueryParameter("tid"));
        // The page's form, sent as the WebView would.
        String form = send("GET", url.getPath(), "eid", eid, "tid", turnoId, "pid", String.valueOf(pid));
        assertTrue(form, form.contains("Emitir factura a Gómez, Ana"));
        send("GET", url.getPath(), "eid", eid, "tid", turnoId, "pid", String.valueOf(pid), "detalle", "Consulta", "total", "2500");

        FacturaDigitalListado listado = start(FacturaDigitalListado.class);
        waitFor("the invoice", () -> listado.list.getAdapter().getCount() == 1);
        assertEquals("Gómez, Ana", rowText(listado.list, 0, R.id.nombre));
        // The row shows the amount with two decimals ($2500.00), while the header total has none
        // (Total $2500).
        assertEquals("$2500.00", rowText(listado.list, 0, R.id.importe));
        assertEquals("Total $2500", listado.datostotal.getText().toString());

        // Open it: the download page of that invoice.
        tapRow(listado.list, 0);
        // Robolectric only records the started intent, so the test launches the download screen
        // from it by hand.
        Intent abrir = shadowOf(listado).getNextStartedActivity();
        facturaDigital factura = start(facturaDigital.class, abrir);
        Uri ver = Uri.parse(shadowOf(factura.web).getLastLoadedUrl());
        assertEquals("/app/facturadigital.descargar.php", ver.getPath());
        assertTrue(send("GET", ver.getPath(), "eid", eid, "id", ver.getQueryParameter("id")).contains("Gómez, Ana"));

        // A period from tomorrow on has none.
        listado.desde.performClick();
        settle();
        // The invoice was issued today, so a period starting tomorrow leaves the list empty and
        // the total at $0.
        setDate(ShadowDialog.getLatestDialog(), LocalDate.now().plusDays(1));
        confirmDialog();
        waitFor("the empty period", () -> listado.textomensaje2.getVisibility() == View.VISIBLE);
        assertEquals("No hay facturas para el intervalo seleccionado", listado.textomensaje2.getText().toString());
        assertEquals("Total $0", listado.datostotal.getText().toString());
    }

    /** A booked appointment next week, as the schedule and appointment screens save them. */
    private int turno(int pid) throws Exception {
        LocalDate dia = LocalDate.now().plusDays(7);
        horario(agendaId, dia, 0, "09:00 hs", "12:00 hs", 1);
        // Books the first slot of that day's feed for the patient; the returned id is what the
        // invoice is issued against.
        return asignar(feed(dia).getJSONObject(0).getString("turno_id"), pid, 1, 1, 0, "");
    }

    @Test
    public void aFailedLoadIsTold() throws Exception {
        serverFails();
        start(FacturaDigitalListado.class);
        // The toast must match exactly, including its trailing "null".
        waitForToast("Internet Error null");
    }
}
