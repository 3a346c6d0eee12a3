/*
 * Books one patient on the main slot and on extra dates with a single unTurno save. The test first
 * gives the 10:00 slot on the second date to another patient. It then opens unTurno in assign
 * mode, turns on multiple turnos, picks two dates in the calendar dialog, waits for the check that
 * marks each date taken or free, and saves. Only the date reported free gets the patient; the
 * taken date keeps its owner, and the patient gets no turno there.
 */
package com.evnoro.evnoro.Turno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.evnoro.evnoro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Book the same patient on several extra dates: the dates are checked, then saved with the turno. */
public class UnTurnoMultiplesTest extends TurnoTestBase {

    @Test
    public void extraDatesAreCheckedAndBookedWithTheAssignment() throws Exception {
        horario(0);
        int pid = paciente("Gomez", "Ana", "whatsapp", "5491155550000");
        // The extra dates are one and two weeks after dia, on the same weekday, so each has a
        // 10:00 slot from the schedule.
        LocalDate segunda = dia.plusDays(7), tercera = dia.plusDays(14);
        int perez = paciente("Perez", "Luis");
        asignar(fila(segunda, "10:00").getString("turno_id"), perez);
        // unTurno in assign mode, as buscarpaciente opens it for the picked patient
        Intent intent = new Intent(ctx, unTurno.class);
        intent.putExtra("PACIENTEID", pid);
        intent.putExtra("CONFIRMAR", 1);
        intent.putExtra("TURNO", fila(dia, "10:00").getString("turno_id"));
        unTurno turno = start(unTurno.class, intent);
        waitFor("the turno's data", () -> ((TextView) turno.findViewById(R.id.nombrepaciente)).getText().toString().contains("Gomez"));

        ((Switch) turno.findViewById(R.id.switchturnosmultiples)).setChecked(true);
        turno.findViewById(R.id.seleccionar).performClick();
        turno.getSupportFragmentManager().executePendingTransactions();
        Dialog calendario = ShadowDialog.getLatestDialog();
        // Both dates are picked in the calendar dialog that executePendingTransactions put on
        // screen, and confirmDialog then closes it.
        pick(calendario, segunda);
        pick(calendario, tercera);
        confirmDialog();
        TextView detalle = turno.findViewById(R.id.detalleturnosmultiples);
        waitFor("the dates check", () -> detalle.getText().toString().contains("libre"));
        // There is one line per date, in pick order, each day/month followed by its state.
        assertEquals(ddmm(segunda) + " ocupado\n" + ddmm(tercera) + " libre", detalle.getText().toString());

        turno.findViewById(R.id.guardar).performClick();
        waitFor("the confirmation", () -> turno.confirmadoAnimation.getVisibility() == View.VISIBLE);
        assertEquals(pid, fila(dia, "10:00").getInt("paciente_id"));
        // only the date the check called free is booked
        assertEquals(perez, fila(segunda, "10:00").getInt("paciente_id"));
        // fila returns only the first row at 10:00, so the store itself is searched for any turno
        // of this patient on that date.
        assertTrue(server.store().turnos.values().stream().noneMatch(t -> t.pacienteId == pid && t.fecha.equals(segunda)));
        assertEquals(pid, fila(tercera, "10:00").getInt("paciente_id"));
    }

    private static String ddmm(LocalDate d) {
        // %02d pads both parts, so the 5th of March gives 05/03.
        return String.format("%02d/%02d", d.getDayOfMonth(), d.getMonthValue());
    }
}
