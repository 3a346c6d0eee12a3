/*
 * Feeds decoded results straight into SimpleScannerActivity.handleResult, with no camera, and
 * checks what the scanner sends back. A QR result returns its text, and a barcode returns its
 * digits as a long; each comes with a TIPO number and RESULT_OK, and the activity finishes. A
 * format the scanner does not accept shows msgCodigoIncorrecto and leaves the activity open.
 */
package com.evnoro.evnoro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evnoro.evnoro.GestionTestBase;
import com.evnoro.evnoro.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SimpleScannerActivityTest extends GestionTestBase {

    @Test
    public void aDecodedCodeIsReturnedAndAnInvalidOneIsRefused() {
        // A QR code: its text comes back as CODIGO, TIPO 12.
        SimpleScannerActivity qr = abrir();
        // The Result is built with null raw bytes and null points, so handleResult can only use
        // the text and the format.
        qr.handleResult(new Result("https://www.turnos.example/consultorio", null, null, BarcodeFormat.QR_CODE));
        assertTrue(qr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        Intent datos = shadowOf(qr).getResultIntent();
        assertEquals("https://www.turnos.example/consultorio", datos.getStringExtra("CODIGO"));
        assertEquals(12, datos.getIntExtra("TIPO", 0));

        // A barcode: its number comes back, with the format's number.
        SimpleScannerActivity ean = abrir();
        ean.handleResult(new Result("7790001234567", null, null, BarcodeFormat.EAN_13));
        assertEquals(Activity.RESULT_OK, shadowOf(ean).getResultCode());
        // CODIGO is read as a long here but as a string for the QR code, so the extra's type
        // depends on the format.
        assertEquals(7790001234567L, shadowOf(ean).getResultIntent().getLongExtra("CODIGO", 0));
        assertEquals(4, shadowOf(ean).getResultIntent().getIntExtra("TIPO", 0));

        // A format the app does not take: the message, and the scanner stays open.
        SimpleScannerActivity otro = abrir();
        otro.handleResult(new Result("ABC", null, null, BarcodeFormat.DATA_MATRIX));
        assertEquals(ctx.getString(R.string.msgCodigoIncorrecto), ShadowToast.getTextOfLatestToast());
        // isFinishing being false shows that the refused format did not end the activity.
        assertFalse(otro.isFinishing());
    }

    private SimpleScannerActivity abrir() {
        // A new activity is started for each case, because the first two cases finish theirs.
        return start(SimpleScannerActivity.class);
    }
}
