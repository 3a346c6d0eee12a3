/*
 * Checks editing a booked appointment in unTurno. The first test changes state, service, first
 * visit, notes, label, time and date, saves, and expects the screen to reload showing the new
 * values while the old 09:00 slot becomes free. The second test moves a turno onto a taken time
 * and expects a refusal toast, with the form shown again. Both tests wait for the turno to load
 * and settle before touching the form.
 */
package com.evnoro.evnoro.Turno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.evnoro.evnoro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Edit an appointment (state, time, date, service with its duration check, first visit, notes, label). */
public class UnTurnoEditarTest extends TurnoTestBase {

    @Test
    public void editsAndSavesThenShowsTheServerMessageAndReloadedValues() throws Exception {
        horario(0);
        motivo("Consulta", 0);
        // Spinner position 1, which the test selects below, is read back at the end as this
        // service. Choosing it is what triggers the textoalerta duration warning.
        motivo("Tratamiento largo", 6);
        int pid = paciente("Gomez", "Ana", "whatsapp", "5491155550000");
        asignar(fila(dia, "09:00").getString("turno_id"), pid);
        unTurno turno = start(unTurno.class, turnoIntent(fila(dia, "09:00")));
        TextView hora = turno.findViewById(R.id.hora);
        waitFor("the turno's data", () -> hora.getText().toString().equals("09:00hs"));
        // Lets the loaded values reach the spinners and switches before the test changes them.
        settle();

        Spinner motivo = turno.findViewById(R.id.spinnermotivo);
        motivo.setSelection(1);
        TextView alerta = turno.findViewById(R.id.textoalerta);
        // The warning is polled because the duration check answers asynchronously after the
        // selection.
        waitFor("the duration check", () -> alerta.getText().toString().contains("requiere 7 turnos"));

        ((Spinner) turno.findViewById(R.id.spinnerEstado)).setSelection(0);
        ((Switch) turno.findViewById(R.id.switchprimeravisita)).setChecked(false);
        ((EditText) turno.findViewById(R.id.boxdatos)).setText("Control");
        ((EditText) turno.findViewById(R.id.etiqueta)).setText("VIP");
        hora.performClick();
        // Clicking the hora text shows a TimePickerDialog, and its positive button applies 10:30
        // just as a user would.
        TimePickerDialog reloj = (TimePickerDialog) ShadowDialog.getLatestDialog();
        reloj.updateTime(10, 30);
        reloj.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LocalDate nuevoDia = dia.plusDays(1);
        turno.findViewById(R.id.fecha).performClick();
        // Pending fragment transactions are run so that the date dialog exists as the latest
        // dialog before setDate reads it.
        turno.getSupportFragmentManager().executePendingTransactions();
        setDate(ShadowDialog.getLatestDialog(), nuevoDia);
        // confirmDialog accepts the date dialog. The new day is one day after dia, and the check
        // below expects it in dmy form.
        confirmDialog();

        turno.findViewById(R.id.guardar).performClick();
        waitForToast("Turno actualizado");
        // The time text may already read 10:30hs from the picker, so a visible panelcontenido is
        // also awaited as the sign that saving and reloading have finished.
        waitFor("the reloaded turno", () -> hora.getText().toString().equals("10:30hs")
                && turno.findViewById(R.id.panelcontenido).getVisibility() == View.VISIBLE);
        assertEquals(dmy(nuevoDia), ((TextView) turno.findViewById(R.id.fecha)).getText().toString());
        assertEquals("A confirmar", ((Spinner) turno.findViewById(R.id.spinnerEstado)).getSelectedItem().toString());
        assertEquals("Tratamiento largo", motivo.getSelectedItem().toString());
        assertEquals("Control", ((EditText) turno.findViewById(R.id.boxdatos)).getText().toString());
        assertEquals("VIP", ((EditText) turno.findViewById(R.id.etiqueta)).getText().toString());
        assertTrue(!((Switch) turno.findViewById(R.id.switchprimeravisita)).isChecked());
        // The original day's 09:00 row must be free again after the move.
        assertEquals("Disponible", fila(dia, "09:00").getString("datosadicionales"));
    }

    @Test
    public void aMoveToATakenTimeIsRefusedAndTheFormShowsAgain() throws Exception {
        horario(0);
        // Another patient takes 09:30 first, so moving the 09:00 turno there targets a taken time.
        asignar(fila(dia, "09:30").getString("turno_id"), paciente("Perez", "Luis"));
        asignar(fila(dia, "09:00").getString("turno_id"), paciente("Gomez", "Ana"));
        unTurno turno = start(unTurno.class, turnoIntent(fila(dia, "09:00")));
        TextView hora = turno.findViewById(R.id.hora);
        waitFor("the turno's data", () -> hora.getText().toString().equals("09:00hs"));
        settle();

        hora.performClick();
        TimePickerDialog reloj = (TimePickerDialog) ShadowDialog.getLatestDialog();
        reloj.updateTime(9, 30);
        reloj.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        turno.findViewById(R.id.guardar).performClick();
        // The refusal names the time and the day in dmy form. The panel checks show the form is
        // back and the message panel is hidden.
        waitForToast("El horario de las 09:30 del " + dmy(dia) + " está ocupado");
        assertEquals(View.VISIBLE, turno.findViewById(R.id.panelcontenido).getVisibility());
        assertEquals(View.GONE, turno.findViewById(R.id.panelmensaje).getVisibility());
    }
}
