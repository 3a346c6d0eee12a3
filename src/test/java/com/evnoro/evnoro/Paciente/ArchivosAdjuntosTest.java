/*
 * Covers patient attachments across three screens: the list, the add screen and the edit screen.
 * Files are picked by answering the picker Intent with a content URI whose bytes the shadow
 * content resolver serves. Uploads are confirmed by watching the server store rather than the
 * screen. The list screen reloads on resume, so pause().resume() is how the test makes it re-read
 * after plan changes and uploads. Native graphics mode gives the screens real bitmap code for the
 * JPEG.
 */
package com.evnoro.evnoro.Paciente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.evnoro.evnoro.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import backend.Store;

/** A patient's attachments: attach a JPG and a PDF, list them, view, open, update and delete one. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArchivosAdjuntosTest extends PacienteTestBase {

    @Test
    public void attachesAJpgAndAPdfAndListsThem() throws Exception {
        // paciente returns the new patient's id, which every screen receives as the PACIENTEID
        // extra.
        int pid = paciente("Gomez", "Ana");
        // A controller is used instead of start so the test can pause and resume the same screen
        // to make it reload.
        ActivityController<archivosAdjuntos> lista = controller(archivosAdjuntos.class, new Intent().putExtra("PACIENTEID", pid));
        archivosAdjuntos adjuntos = lista.get();
        ListView list = adjuntos.findViewById(R.id.list);
        // Under the free plan the list holds a single refusal row, not attachments.
        waitFor("the list", () -> adjuntos.panelContenido.getVisibility() == View.VISIBLE);
        // A free account sees the refusal; the test itself sets a paid plan on the store.
        assertEquals("Solo para cuentas pagas", ((TextView) row(list, 0).findViewById(R.id.texto)).getText().toString());
        planPago();
        // After the plan change a resume reloads the list, which is now empty instead of showing
        // the refusal.
        lista.pause().resume();
        waitFor("the empty list", () -> list.getAdapter().getCount() == 0);

        subir(adjuntos, R.id.btnseleccionarlogo, "image/jpeg", "radiografia.jpg", jpeg(), "Radiografía de tórax");
        subir(adjuntos, R.id.btnseleccionarpdf, "application/pdf", "informe.pdf",
                "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII), "Informe");

        lista.pause().resume();
        waitFor("both rows", () -> list.getAdapter().getCount() == 2);
        // The row order is not asserted: both rows are joined and searched for each file's name
        // and detail.
        String filas = texto(row(list, 0)) + texto(row(list, 1));
        assertTrue(filas, filas.contains("radiografia.jpg") && filas.contains("Radiografía de tórax"));
        assertTrue(filas, filas.contains("informe.pdf") && filas.contains("Informe"));
        // In the store the PDF is the attachment with tipo 1, and it keeps the picked file's name.
        Store.Adjunto pdf = server.store().adjuntos.values().stream().filter(a -> a.tipo == 1).findFirst().get();
        assertEquals("informe.pdf", pdf.nombre);
    }

    @Test
    public void viewsOpensUpdatesAndDeletesOne() throws Exception {
        int pid = paciente("Gomez", "Ana");
        planPago();
        // This screen only launches the upload. A second list screen is started so its first load
        // already includes the file.
        archivosAdjuntos adjuntos = start(archivosAdjuntos.class, new Intent().putExtra("PACIENTEID", pid));
        subir(adjuntos, R.id.btnseleccionarlogo, "image/jpeg", "foto.jpg", jpeg(), "Antes");
        archivosAdjuntos lista = start(archivosAdjuntos.class, new Intent().putExtra("PACIENTEID", pid));
        ListView list = lista.findViewById(R.id.list);
        waitFor("the row", () -> list.getAdapter().getCount() == 1);
        // Tapping the row opens the edit screen, which is started from the Intent the tap queued.
        tapRow(list, 0);

        archivoEditar editar = start(archivoEditar.class, shadowOf(lista).getNextStartedActivity());
        EditText detalle = editar.findViewById(R.id.boxmensaje);
        Switch descarga = editar.findViewById(R.id.switchdescargarusuario);
        waitFor("the attachment's data", () -> detalle.getText().toString().equals("Antes"));
        // The upload set the download switch on, so the edit screen must load it checked.
        assertTrue(descarga.isChecked());

        editar.findViewById(R.id.imagen).performClick();
        Intent abrir = shadowOf(editar).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, abrir.getAction());
        Store.Adjunto adjunto = server.store().adjuntos.values().iterator().next();
        // Tapping the image opens the attachment in a viewer through ACTION_VIEW, using an address
        // that carries the stored attachment's id.
        assertTrue(abrir.getDataString(), abrir.getDataString().contains("paciente.adjunto.ver.php?id=" + adjunto.id));

        detalle.setText("Después del tratamiento");
        descarga.setChecked(false);
        editar.findViewById(R.id.btnactualizar).performClick();
        waitForToast("Archivo actualizado");
        assertEquals("Después del tratamiento", adjunto.detalle);
        // Unchecking the switch is stored as descarga 0.
        assertEquals(0, adjunto.descarga);

        editar.findViewById(R.id.btnborrar).performClick();
        // Deleting asks for confirmation. Once accepted, the record leaves the store and the edit
        // screen closes.
        confirmDialog();
        waitForToast("Archivo borrado");
        assertTrue(editar.isFinishing());
        assertTrue(server.store().adjuntos.isEmpty());
    }

    @Test
    public void aPickedFileThatCannotBeReadIsReportedAndNotUploaded() throws Exception {
        int pid = paciente("Gomez", "Ana");
        archivoAdjuntoAgregar agregar = start(archivoAdjuntoAgregar.class, new Intent().putExtra("PACIENTEID", pid));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // nothing serves these files' content
        for (String nombre : new String[] {"perdido.pdf", "perdida.jpg"}) {
            // The button is picked from the extension: the PDF button for .pdf, the image button
            // otherwise.
            agregar.findViewById(nombre.endsWith("pdf") ? R.id.btnseleccionarpdf : R.id.btnseleccionarlogo).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(agregar).getNextStartedActivityForResult();
            shadowOf(agregar).receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://com.example.archivos/descargas/" + nombre)));
            // With no stream registered for the URI the read fails, a toast reports it, and no
            // file is kept.
            assertEquals("No se pudo leer el archivo", ShadowToast.getTextOfLatestToast());
            agregar.uploadButton.performClick();
            // Upload is then refused because nothing was picked.
            assertEquals("Seleccione un archivo", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Opens the add screen from the list, picks the file with the given button and uploads it. */
    private void subir(archivosAdjuntos adjuntos, int boton, String tipo, String nombre, byte[] datos, String detalle) {
        adjuntos.findViewById(R.id.agregararchivo).performClick();
        archivoAdjuntoAgregar agregar = start(archivoAdjuntoAgregar.class, shadowOf(adjuntos).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both storage permissions are granted first so the pick is not held up by a permission
        // request.
        agregar.findViewById(boton).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(agregar).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Each button asks the picker for its own MIME type, image/jpeg or application/pdf.
        assertEquals(tipo, picker.intent.getType());
        Uri uri = Uri.parse("content://com.example.archivos/descargas/" + nombre);
        // The registered supplier makes the content resolver return datos for this URI, which
        // stands for the picked file's content.
        shadowOf(agregar.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(datos));
        shadowOf(agregar).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The upload button only becomes visible after a file has been read.
        assertEquals(View.VISIBLE, agregar.uploadButton.getVisibility());

        // The count before the upload lets the wait look for exactly one new record.
        int antes = server.store().adjuntos.size();
        ((EditText) agregar.findViewById(R.id.boxmensaje)).setText(detalle);
        ((Switch) agregar.findViewById(R.id.switchdescargarusuario)).setChecked(true);
        agregar.uploadButton.performClick();
        // The loading message is visible while the upload request is pending.
        assertEquals(View.VISIBLE, agregar.findViewById(R.id.mensajecarga).getVisibility());
        waitFor("the upload", () -> server.store().adjuntos.size() == antes + 1);
    }

    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes a blank 40 by 30 RGB image as JPEG bytes, enough for the screen to read a real
        // image.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    private static String texto(View fila) {
        // Joins a row's title and text with a space, so one contains check can find both the file
        // name and the detail.
        return ((TextView) fila.findViewById(R.id.titulo)).getText() + " " + ((TextView) fila.findViewById(R.id.texto)).getText();
    }
}
