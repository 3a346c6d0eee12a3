/*
 * Opens the Servicio screen from the configuration list and checks its button text for a free
 * account and for a paid one. For the free account it also follows the button to
 * Serviciocontratar, takes the URL its WebView loaded, and fetches the same path from the backend
 * to see the current plan named. The first intent is reused to start a second Servicio after
 * planPago changes the plan.
 */
package com.evnoro.evnoro.Servicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import app.account.model.ConfigFragment;
import app.account.model.ConfigTestBase;

/** The service plan and its payment page (a page of the backend, which grants no plan). */
public class ServicioTest extends ConfigTestBase {

    @Test
    public void aFreeAccountIsOfferedToSubscribeAndAPaidOneToModify() throws Exception {
        ConfigFragment config = openConfig();
        Intent intent = tap(config, "Servicio");
        Servicio servicio = start(Servicio.class, intent);
        waitFor("the plan", () -> servicio.contentPanel.getVisibility() == View.VISIBLE);
        assertEquals("SUSCRIBIRSE", servicio.paidButton.getText().toString());

        servicio.paidButton.performClick();
        Serviciocontratar pago = start(Serviciocontratar.class, shadowOf(servicio).getNextStartedActivity());
        String url = shadowOf(pago.webView).getLastLoadedUrl();
        // The loaded URL must carry the account's eid and agratis=0 before the remaining query
        // parameters.
        assertTrue(url, url.startsWith("https://www.agenda-app.example/app/serviciocontratar.php?eid=" + eid + "&agratis=0&"));
        // getFile keeps only the path and query, so the page is fetched from the test server
        // whatever host the URL names.
        assertTrue(send("GET", new java.net.URL(url).getFile()).contains("Plan actual: Plan gratuito"));

        // A paid plan, set by the test itself on the store.
        planPago();

        Servicio again = start(Servicio.class, intent);
        waitFor("the plan", () -> again.contentPanel.getVisibility() == View.VISIBLE);
        assertEquals("MODIFICAR / GENERAR CUPÓN PAGO", again.paidButton.getText().toString());
    }
}
