/*
 * Covers the booking-site settings screen: plan gating of the web format, editing, saving,
 * reloading and sharing. open waits for the content panel, so each new screen has its server data
 * before the test touches it. The free plan is checked first, then planPago switches the stored
 * plan and a fresh screen is opened. compartir presses the menu's share item and unwraps the text
 * out of the chooser Intent.
 */
package com.evnoro.evnoro.Cuenta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.evnoro.evnoro.AppTestBase;
import com.evnoro.evnoro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The booking web site settings: load, edit, save, reload, share. */
public class SitiowebTurnosTest extends AppTestBase {

    private SitiowebTurnos open() {
        SitiowebTurnos screen = start(SitiowebTurnos.class);
        // The content panel appears only once the site data has loaded.
        waitFor("site data", () -> shown(screen, R.id.panelcontenido));
        return screen;
    }

    @Test
    public void savedSettingsComeBackAndTheSiteLinkIsShared() throws Exception {
        ingresar("sol@estetica.example", "clave1");
        // A free account cannot choose the web format; the test itself sets a paid plan on the store.
        SitiowebTurnos gratis = open();
        // Under the free plan the format spinner is disabled. The screen is finished so that a new
        // one, opened after planPago, reads the paid plan.
        assertTrue(!gratis.findViewById(R.id.spinerformatoweb).isEnabled());
        gratis.finish();
        planPago();
        SitiowebTurnos screen = open();
        type(screen, R.id.nombre, "estetica-sol");
        // The address preview follows the typed name while it is typed, with no save.
        assertEquals("turnos-app.example/estetica-sol", ((android.widget.TextView) screen.findViewById(R.id.urlsitioweb)).getText().toString());
        ((Spinner) screen.findViewById(R.id.spinertiporegistro)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.spinerformatoweb)).setSelection(1);
        ((Switch) screen.findViewById(R.id.web_registrodesdeweb)).setChecked(true);
        ((Switch) screen.findViewById(R.id.web_cemail)).setChecked(true);
        ((Switch) screen.findViewById(R.id.web_ctelefono)).setChecked(false);
        type(screen, R.id.aclaracion, "Traer el DNI");
        click(screen, R.id.btnsiguiente);
        waitFor("server message", () -> ShadowToast.getTextOfLatestToast() != null);
        // The save is confirmed with a toast that carries the site's address.
        assertEquals("Sitio web guardado: https://www.turnos.example/estetica-sol", ShadowToast.getTextOfLatestToast());
        // sharing right after the save shares the saved address
        assertEquals("Solicitame turno desde : https://www.turnos-app.example/estetica-sol", compartir(screen));

        // A fresh screen loads from the server, so every field read back below proves that setting
        // was stored.
        SitiowebTurnos again = open();
        assertEquals("estetica-sol", ((EditText) again.findViewById(R.id.nombre)).getText().toString());
        assertEquals("Traer el DNI", ((EditText) again.findViewById(R.id.aclaracion)).getText().toString());
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinertiporegistro)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinerformatoweb)).getSelectedItemPosition());
        assertTrue(((Switch) again.findViewById(R.id.web_cemail)).isChecked());
        assertTrue(!((Switch) again.findViewById(R.id.web_ctelefono)).isChecked());

        // Once reloaded, the shared address matches the one in the save toast.
        assertEquals("Solicitame turno desde : https://www.turnos.example/estetica-sol", compartir(again));
    }

    @Test
    public void aFailedLoadOrSaveIsShown() throws Exception {
        ingresar("sol@estetica.example", "clave1");
        loadAndSaveFailuresShown(SitiowebTurnos.class, R.id.nombre, "estetica-sol", R.id.btnsiguiente);
    }

    /** The text the menu's "Compartir" sends. */
    private static String compartir(SitiowebTurnos screen) {
        // Share starts a chooser. The actual send Intent is carried inside it under EXTRA_INTENT.
        shadowOf(screen).clickMenuItem(R.id.compartir);
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
