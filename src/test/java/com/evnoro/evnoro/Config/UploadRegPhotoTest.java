/*
 * Covers picking and uploading a logo image. The select button shows a privacy notice, then starts
 * a content picker whose result the test feeds back, and the upload button sends the chosen file.
 * Success is judged by fetching the logo URL that the config endpoint reports and comparing its
 * bytes with the file. The second test shows that a PNG pick, or a pick with no readable content,
 * leaves the earlier JPEG as the one uploaded.
 */
package com.evnoro.evnoro.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.evnoro.evnoro.AppTestBase;
import com.evnoro.evnoro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Pick a JPEG logo and upload it; the config screen's logo URL serves it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadRegPhotoTest extends AppTestBase {

    @Test
    public void uploadedLogoIsServedAtTheConfigLogoUrl() throws Exception {
        // Logs in and keeps the account id, which is used later to ask where the logo is stored.
        String eid = ingresar("sol@estetica.example", "clave1");
        File jpeg = image("logo.jpg", Bitmap.CompressFormat.JPEG);
        Upload_Reg_Photo screen = start(Upload_Reg_Photo.class);
        click(screen, R.id.btnseleccionarlogo);
        confirmDialog();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertTrue(Intent.ACTION_GET_CONTENT.equals(picker.getAction()));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        settle();
        // The upload button shows once a usable image has been picked.
        assertTrue(shown(screen, R.id.UploadBtn));

        click(screen, R.id.UploadBtn);
        assertArrayEquals(Files.readAllBytes(jpeg.toPath()), storedLogo(eid));
    }

    @Test
    public void aRejectedOrUnreadablePickKeepsTheJpegChosenBefore() throws Exception {
        String eid = ingresar("sol@estetica.example", "clave1");
        File jpeg = image("logo.jpg", Bitmap.CompressFormat.JPEG);
        byte[] bytes = Files.readAllBytes(jpeg.toPath());
        // A picked image whose content no provider serves, so no path can be made for it.
        Uri unreadable = Uri.parse("content://fotos.example/imagen/7");

        Upload_Reg_Photo screen = start(Upload_Reg_Photo.class);
        pick(screen, Uri.fromFile(jpeg));
        pick(screen, Uri.fromFile(image("logo.png", Bitmap.CompressFormat.PNG)));
        // The PNG is refused with this toast.
        assertEquals("Seleccione solo imagenes JPG ", ShadowToast.getTextOfLatestToast());
        pick(screen, unreadable);
        click(screen, R.id.UploadBtn);
        // Still the bytes of the first JPEG, so neither later pick replaced it.
        assertArrayEquals(bytes, storedLogo(eid));
    }

    /** A 40x30 image in the cache, in that format. */
    private File image(String name, Bitmap.CompressFormat format) throws Exception {
        File file = new File(ctx.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Native graphics mode makes compress write real encoded bytes. The quality of 90
            // matters only for JPEG, since PNG is lossless.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        shadowOf((Application) ctx).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        return file;
    }

    /** Picks the image through the select button, the privacy notice and the picker. */
    private void pick(Upload_Reg_Photo screen, Uri image) {
        click(screen, R.id.btnseleccionarlogo);
        confirmDialog();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(image));
        settle();
    }

    /** The logo the server stores once the upload arrives, as the config screen's logo URL serves it. */
    private byte[] storedLogo(String eid) throws Exception {
        // A one-element array, so that the lambda can hand the URL out.
        String[] logo = new String[1];
        waitFor("logo stored", () -> {
            try {
                JSONObject datos = post("/app/config.php", "eid", eid, "vc", "173").getJSONArray("datos").getJSONObject(0);
                // An empty logo value means the upload has not arrived yet, so polling continues.
                return !(logo[0] = datos.getString("logo")).isEmpty();
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so they are wrapped.
                throw new RuntimeException(e);
            }
        });
        // Downloads the stored logo for a byte-by-byte comparison.
        try (InputStream in = new URL(logo[0]).openStream()) {
            return in.readAllBytes();
        }
    }
}
