/*
 * Checks two items of MainActivity's menu, both read from the Intent the activity's shadow
 * recorded. The reports item starts Reportes, whose WebView must load the reports page with the
 * account's eid followed by an im parameter. The share item builds a chooser whose wrapped send
 * Intent carries a text with the booking site address saved for the account.
 */
package com.evnoro.evnoro.Agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evnoro.evnoro.MainActivity;
import com.evnoro.evnoro.R;

import org.junit.Test;

import app.agenda.AgendaTestBase;

/** The reports page and the share-link menu item. */
public class ReportesTest extends AgendaTestBase {

    @Test
    public void reportsMenuOpensTheReportsPage() throws Exception {
        MainActivity main = openApp();
        shadowOf(main).clickMenuItem(R.id.reportes);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Reportes.class.getName(), intent.getComponent().getClassName());

        Reportes reportes = start(Reportes.class, intent);
        String url = shadowOf((WebView) reportes.findViewById(R.id.webkit)).getLastLoadedUrl();
        // Only the prefix is compared, because the im value after it is not fixed by the test.
        assertTrue(url, url.startsWith("https://www.turnos.example/app/reportes.php?eid=" + eid + "&im="));
    }

    @Test
    public void shareSendsTheBookingSiteLink() throws Exception {
        // The site name is saved first so the share text can include it.
        post("/app/sitiowebturnos.v5.php", "eid", eid, "web_url", "consultoriosur");
        MainActivity main = openApp();
        shadowOf(main).clickMenuItem(R.id.compartir);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send Intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Solicitame turno desde : https://www.turnos.example/consultoriosur", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
