/*
 * Follows a system announcement from the list to its full page and back. An unread row has a white
 * background, and opening it loads a page in a WebView whose address names the account and the
 * message. Fetching that page marks the announcement as read, and a fresh list then paints the row
 * light grey. The second test expects an error toast when the server fails.
 */
package com.evnoro.evnoro.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.evnoro.evnoro.R;

import org.junit.Test;

import app.account.model.ConfigFragmentTest;
import app.account.model.ConfigTestBase;

/** The system announcements, one opened in full and then shown as read. */
public class MensajesSistemaTest extends ConfigTestBase {

    @Test
    public void opensAnAnnouncementWhichThenShowsAsRead() throws Exception {
        Intent intent = new Intent(ctx, MensajesSistema.class);
        MensajesSistema list = start(MensajesSistema.class, intent);
        waitFor("the announcements", () -> list.adapter.getCount() == 1);
        View row = list.adapter.getView(0, null, list.listView);
        assertEquals("Bienvenido", ((TextView) row.findViewById(R.id.titulo)).getText().toString());
        assertEquals(Color.WHITE, ((ColorDrawable) row.findViewById(R.id.fondo).getBackground()).getColor());

        list.listView.performItemClick(row, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        MensajeSistemaCompleto full = start(MensajeSistemaCompleto.class, open);
        String url = shadowOf(full.webView).getLastLoadedUrl();
        // The trailing ampersand makes sure the eid is the whole parameter value, not the start of
        // a longer one.
        assertTrue(url, url.startsWith("https://www.booking.example/app/sistema.mensaje.completo.php?eid=" + eid + "&"));
        assertTrue(url, url.contains("&msgid=" + open.getIntExtra("MENSAJEID", 0) + "&"));
        // The page the WebView shows; reading it marks the announcement as read.
        assertTrue(send("GET", new java.net.URL(url).getFile()).contains("Bienvenido"));
        assertTrue(ConfigFragmentTest.followsLinkNoAppOpens(full));

        // A new instance started with the same intent reloads the list from the server.
        MensajesSistema again = start(MensajesSistema.class, intent);
        waitFor("the announcements", () -> again.adapter.getCount() == 1);
        View read = again.adapter.getView(0, null, again.listView);
        assertEquals(Color.parseColor("#EFEFEF"), ((ColorDrawable) read.findViewById(R.id.fondo).getBackground()).getColor());
    }

    @Test
    public void aFailedLoadIsShown() throws Exception {
        serverFails();
        start(MensajesSistema.class);
        waitForToast("Internet Error null");
    }
}
