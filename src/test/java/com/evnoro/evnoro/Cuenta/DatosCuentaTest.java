/*
 * Checks that the business-data screen loads, saves and reloads its fields, and that the logo
 * button leads to the upload screen. open waits for the content panel, which appears only after
 * the account data has arrived. A second, fresh screen proves the save reached the server, not
 * just the open form. The failure test is handed to a shared helper.
 */
package com.evnoro.evnoro.Cuenta;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.evnoro.evnoro.AppTestBase;
import com.evnoro.evnoro.Config.Upload_Reg_Photo;
import com.evnoro.evnoro.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Load, edit and save the business data; open the logo upload. */
public class DatosCuentaTest extends AppTestBase {

    /**
     * The content panel appears only once the load has finished, so the fields are filled by the
     * time this returns.
     */
    private DatosCuenta open() {
        DatosCuenta screen = start(DatosCuenta.class);
        waitFor("account data", () -> shown(screen, R.id.panelcontenido));
        return screen;
    }

    @Test
    public void editSaveAndReload() throws Exception {
        String eid = ingresar("sol@estetica.example", "clave1");
        // The business name comes from step one of the signup and is the value the screen must
        // load.
        post("/app/alta.paso1.php", "eid", eid, "nombre", "Estética Sol", "rubro", "2");
        DatosCuenta screen = open();
        assertEquals("Estética Sol", ((EditText) screen.findViewById(R.id.nombreestablecimiento)).getText().toString());
        type(screen, R.id.nombreestablecimiento, "Estética Sol y Luna");
        type(screen, R.id.telefono, "1155550000");
        click(screen, R.id.btnenviar);
        waitFor("server message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Datos actualizados", ShadowToast.getTextOfLatestToast());

        // A new screen loads from the server again, so matching values here show the save was
        // stored.
        DatosCuenta again = open();
        assertEquals("Estética Sol y Luna", ((EditText) again.findViewById(R.id.nombreestablecimiento)).getText().toString());
        assertEquals("1155550000", ((EditText) again.findViewById(R.id.telefono)).getText().toString());

        click(again, R.id.btnlogo);
        // The logo button first asks for confirmation, and the upload screen opens only once the
        // dialog is accepted.
        confirmDialog();
        assertEquals(Upload_Reg_Photo.class.getName(),
                Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadOrSaveIsShown() throws Exception {
        ingresar("sol@estetica.example", "clave1");
        // The shared helper receives a field, a value to type and the send button, and covers both
        // a failed load and a failed save.
        loadAndSaveFailuresShown(DatosCuenta.class, R.id.nombreestablecimiento, "Estética Sol", R.id.btnenviar);
    }
}
