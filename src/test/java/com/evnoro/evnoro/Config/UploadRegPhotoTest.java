package com.evnoro.evnoro.Config;

import static org.junit.Assert.assertArrayEquals;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Job 10: pick a JPEG logo and upload it; the config screen's logo URL serves it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadRegPhotoTest extends AppTestBase {

    @Test
    public void uploadedLogoIsServedAtTheConfigLogoUrl() throws Exception {
        String eid = ingresar("sol@estetica.example", "clave1");
        File jpeg = new File(ctx.getCacheDir(), "logo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf((Application) ctx).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        Upload_Reg_Photo screen = start(Upload_Reg_Photo.class);
        click(screen, R.id.btnseleccionarlogo);
        confirmDialog();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertTrue(Intent.ACTION_GET_CONTENT.equals(picker.getAction()));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        settle();
        assertTrue(shown(screen, R.id.UploadBtn));

        click(screen, R.id.UploadBtn);
        String[] logo = new String[1];
        waitFor("logo stored", () -> {
            try {
                JSONObject datos = post("/app/config.php", "eid", eid, "vc", "173").getJSONArray("datos").getJSONObject(0);
                return !(logo[0] = datos.getString("logo")).isEmpty();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        try (InputStream in = new URL(logo[0]).openStream()) {
            assertArrayEquals(Files.readAllBytes(jpeg.toPath()), in.readAllBytes());
        }
    }
}
