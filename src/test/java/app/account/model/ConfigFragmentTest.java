/*
 * Robolectric tests of the settings hub against the test server set up by ConfigTestBase, with a
 * logged-in account whose business was saved. They check the header's name, site and logo, and
 * check that every menu row, header view and options-menu item starts the right screen or browser
 * address. They also check the pages the web screens load, a config reply with a key removed, and
 * that each web screen handles a link no installed app can open. Each tap's started Intent is
 * taken off the activity's queue, so the order of assertions matches the order of taps.
 */
package app.account.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;


import com.evnoro.evnoro.Abonos.ListaAbonos;
import com.evnoro.evnoro.Ayuda.Tutoriales;
import com.evnoro.evnoro.Config.MensajesSistema;
import com.evnoro.evnoro.Config.MercadoPago;
import com.evnoro.evnoro.Config.Recomendalaapp;
import com.evnoro.evnoro.Config.Soporte;
import com.evnoro.evnoro.Config.Upload_Reg_Photo;
import com.evnoro.evnoro.Cuenta.DatosCuenta;
import com.evnoro.evnoro.Cuenta.Mapa;
import com.evnoro.evnoro.Cuenta.SitiowebTurnos;
import com.evnoro.evnoro.Profesionales.ProfesionalesySecretarias;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Servicio.RecordatoriosWsp;
import com.evnoro.evnoro.Servicio.Servicio;
import com.evnoro.evnoro.Servicio.Serviciocontratar;
import com.evnoro.evnoro.app.Privacidad;
import com.evnoro.evnoro.facturadigital.FacturaDigitalListado;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/** The settings hub. */
public class ConfigFragmentTest extends ConfigTestBase {

    @Test
    public void showsBusinessNameSiteUrlAndLogo() throws Exception {
        // The site name is saved on the server first so the config reply carries it as web_url.
        post("/app/sitiowebturnos.v5.php", "eid", eid, "web_url", "consultoriocentro");
        uploadLogo();

        ConfigFragment config = openConfig();

        // The business name from the account set-up comes back in upper case.
        assertEquals("CONSULTORIO CENTRO", config.userNameView.getText().toString());
        assertEquals("consultoriocentro", config.webTurnosView.getText().toString());
        // The logo loads asynchronously after the menu, so the test polls for a drawable instead
        // of asserting at once.
        waitFor("the logo", () -> config.profileImageView.getDrawable() != null);
    }

    @Test
    public void eachMenuEntryOpensItsScreen() throws Exception {
        ConfigFragment config = openConfig();

        assertEquals(MensajesSistema.class.getName(), screen(tap(config, "Anuncios del sistema")));
        assertEquals(DatosCuenta.class.getName(), screen(tap(config, "Datos cuenta")));
        assertEquals(Servicio.class.getName(), screen(tap(config, "Servicio")));
        assertEquals(SitiowebTurnos.class.getName(), screen(tap(config, "Su sitio web de turnos")));
        assertEquals(RecordatoriosWsp.class.getName(), screen(tap(config, "Recordatorios por whatsapp")));
        assertEquals(FacturaDigitalListado.class.getName(), screen(tap(config, "Factura Digital")));
        assertEquals(ListaAbonos.class.getName(), screen(tap(config, "Tus abonos y abonados")));
        assertEquals(MercadoPago.class.getName(), screen(tap(config, "Cobrá con MercadoPago")));
        assertEquals(Mapa.class.getName(), screen(tap(config, "Mapa")));
        // The QR entry opens a browser address rather than a screen, so screen returns the
        // Intent's data string, which ends in the account's eid.
        assertEquals("https://www.turnos-app.example/administracion/qrimprimir.php?eid=" + eid,
                screen(tap(config, "Qr de tu sitio de turnos")));
        assertEquals(ProfesionalesySecretarias.class.getName(), screen(tap(config, "Administrador y secretarias")));
        assertEquals(Tutoriales.class.getName(), screen(tap(config, "Manuales y Tutoriales")));
        assertEquals(Recomendalaapp.class.getName(), screen(tap(config, "Recomendá la app")));
        assertEquals("https://www.turnos-app.example", screen(tap(config, "Acerca de turnos-app.example")));
        assertEquals(Soporte.class.getName(), screen(tap(config, "Soporte técnico")));
        assertEquals(Privacidad.class.getName(), screen(tap(config, "Política de privacidad")));
        assertEquals("https://api.whatsapp.com/send?phone=5491100000000&text=", screen(tap(config, "Consultas por Whatsapp")));

        // The business name opens the account data; the logo, after the privacy notice, its upload.
        config.userNameView.performClick();
        assertEquals(DatosCuenta.class.getName(), screen(shadowOf(main.get()).getNextStartedActivity()));
        config.profileImageView.performClick();
        // The logo's click first shows a dialog; the upload screen starts only after it is
        // confirmed.
        confirmDialog();
        assertEquals(Upload_Reg_Photo.class.getName(), screen(shadowOf(main.get()).getNextStartedActivity()));
    }

    @Test
    public void optionsMenuOpensSupportTutorialsAndAnnouncements() {
        openConfig();
        // The tutorials item must be visible in the options menu once the section is shown.
        assertTrue(shadowOf(main.get()).getOptionsMenu().findItem(R.id.tutoriales).isVisible());

        shadowOf(main.get()).clickMenuItem(R.id.soporte);
        assertEquals(Soporte.class.getName(), screen(shadowOf(main.get()).getNextStartedActivity()));
        shadowOf(main.get()).clickMenuItem(R.id.tutoriales);
        assertEquals(Tutoriales.class.getName(), screen(shadowOf(main.get()).getNextStartedActivity()));
        shadowOf(main.get()).clickMenuItem(R.id.mensajessistema);
        assertEquals(MensajesSistema.class.getName(), screen(shadowOf(main.get()).getNextStartedActivity()));
    }

    @Test
    public void webScreensLoadTheirPages() {
        ConfigFragment config = openConfig();

        // Each page is compared by prefix: the eid is followed by "&", so more parameters come
        // after it in the loaded URL.
        assertTrue(page(MercadoPago.class, tap(config, "Cobrá con MercadoPago"))
                .startsWith("https://www.turnero.example/app/mercadopago.php?eid=" + eid + "&"));
        assertTrue(page(Soporte.class, tap(config, "Soporte técnico"))
                .startsWith("https://www.turnero.example/app/ayuda.php?eid=" + eid + "&"));
        assertTrue(page(Tutoriales.class, tap(config, "Manuales y Tutoriales"))
                .startsWith("https://www.agendaturnos.example/app/tutoriales.php?eid=" + eid + "&"));
        assertTrue(page(RecordatoriosWsp.class, tap(config, "Recordatorios por whatsapp"))
                .startsWith("https://www.agenda-app.example/app/recordatorioswsp.php?eid=" + eid + "&"));
    }

    @Test
    public void aReplyMissingAKeyLeavesAMenuTheListCanShow() throws Exception {
        ConfigFragment config = openConfig();
        // A real reply from the test server is fetched and then altered, so the test feeds
        // loadConfig exactly what the server sends minus one key.
        JSONObject reply = post("/app/config.php", "eid", eid, "vc", "173");
        reply.getJSONArray("datos").getJSONObject(0).remove("recomendar");
        ConfigFragment.loadConfig(config, reply);

        ListView list = config.getListView();
        // Every menu item must still get a row; tapping the last row must still start Tutoriales.
        assertEquals(config.menuItems.size(), list.getCount());
        tapRow(list, list.getCount() - 1);
        assertEquals(Tutoriales.class.getName(), screen(shadowOf(main.get()).getNextStartedActivity()));
    }

    @Test
    public void aLinkNoAppOpensLeavesTheWebScreensOpen() {
        ConfigFragment config = openConfig();
        assertTrue(followsLinkNoAppOpens(start(Tutoriales.class, tap(config, "Manuales y Tutoriales"))));
        assertTrue(followsLinkNoAppOpens(start(Soporte.class, tap(config, "Soporte técnico"))));
        // These three screens are started without a menu Intent, with the start overload that
        // takes only the class.
        for (Class<? extends Activity> type : java.util.List.of(MercadoPago.class, RecordatoriosWsp.class, Serviciocontratar.class)) {
            assertTrue(followsLinkNoAppOpens(start(type)));
        }
    }

    /** The page's link to an app that is not installed: handled, with a notice. */
    public static boolean followsLinkNoAppOpens(Activity screen) {
        // With checkActivities on, Robolectric's startActivity throws when no installed activity
        // resolves the Intent, so the whatsapp link has no app to open it.
        shadowOf(screen.getApplication()).checkActivities(true);
        // The toast log is cleared so the text checked below can only come from this link.
        ShadowToast.reset();
        WebView web = screen.findViewById(R.id.webkit);
        // Both parts must hold: the client reports the URL as handled, and the notice text was
        // shown.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "whatsapp://send?phone=5491100000000")
                && "No hay una aplicación para abrir el enlace".equals(ShadowToast.getTextOfLatestToast());
    }

    private String page(Class<? extends Activity> type, Intent intent) {
        // The screen is started with the menu's Intent, and its WebView reports the last URL
        // loadUrl received.
        return shadowOf((WebView) start(type, intent).findViewById(R.id.webkit)).getLastLoadedUrl();
    }

    /** The logo as Upload_Reg_Photo sends it: a multipart POST with the file field "logo". */
    private void uploadLogo() throws Exception {
        // An 8×8 RGB JPEG, written in memory with ImageIO, is enough for the server to accept a
        // logo.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // The boundary chosen here must match the one in the Content-Type header, and each part
        // starts with "--" plus the boundary.
        String b = "----logo";
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/app/logo.actualizar.php").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream out = c.getOutputStream()) {
            // The body has the eid field first, then the file part's headers, then the JPEG bytes.
            // The boundary followed by "--" closes it.
            out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"eid\"\r\n\r\n" + eid + "\r\n--" + b
                    + "\r\nContent-Disposition: form-data; name=\"logo\"; filename=\"logo.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.write(jpeg.toByteArray());
            out.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the reply completes the request; the server's success text must be in it.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Logo actualizado"));
    }
}
