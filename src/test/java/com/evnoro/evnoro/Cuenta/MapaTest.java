/*
 * Checks that the map screen loads a page built from the logged-in account and leaves a link
 * nothing can open on the map. The URL is read from the WebView shadow's last load.
 */
package com.evnoro.evnoro.Cuenta;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.evnoro.evnoro.AppTestBase;
import com.evnoro.evnoro.R;

import org.junit.Test;

import app.account.model.ConfigFragmentTest;

/** The map page of this account in the WebView. */
public class MapaTest extends AppTestBase {

    @Test
    public void loadsTheMapPageOfThisAccount() throws Exception {
        String eid = ingresar("sol@estetica.example", "clave1");
        Mapa screen = start(Mapa.class);
        String url = shadowOf((WebView) screen.findViewById(R.id.webkit)).getLastLoadedUrl();
        // The URL is passed as the assertion message, so a failure prints the full address. It
        // must carry the account's eid and the im parameter.
        assertTrue(url, url.contains("/app/mapa.php?eid=" + eid + "&im="));
        assertTrue(url, url.contains("&vc=173&h="));
    }

    @Test
    public void aLinkNoAppOpensLeavesTheMapOpen() {
        // The link check is shared with ConfigFragmentTest and is only given the started screen.
        assertTrue(ConfigFragmentTest.followsLinkNoAppOpens(start(Mapa.class)));
    }
}
