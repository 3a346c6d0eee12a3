/*
 * Gives every turno test a logged-in account, an agenda, and helpers that read and build what the
 * screens exchange. Before each test the account and agenda are created. A test then calls horario
 * to post the schedule, reads rows of the day feed with fila, and builds the agenda's launch
 * Intents with slotIntent or turnoIntent. fila and asignar need horario to have run first, because
 * the rows and their turno_id values only exist once the schedule is posted.
 */
package com.evnoro.evnoro.Turno;

import android.content.Intent;

import com.evnoro.evnoro.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;

import java.time.LocalDate;

/**
 * Shared set-up of the turno tests: an account logged in, an agenda with a morning schedule
 * (09:00-12:00 every 30 minutes) on the weekday of {@link #dia}, posted as the app's screens send it.
 */
public abstract class TurnoTestBase extends AppTestBase {

    /** A day with a schedule: a week from today, so it is in the future and bookable. */
    protected final LocalDate dia = LocalDate.now().plusDays(7);

    @Before
    public void setUpAccount() throws Exception {
        // Login comes first, so the agenda created next belongs to this account.
        ingresar("turnos@prueba.example", "clave1");
        alta("Consultorio Centro", 2);
    }

    /** The schedule as ConfigurarHorario saves it; clientes is the spinner position (0 = one client). */
    protected void horario(int clientes) throws Exception {
        // Tests pass 0 for single-client slots and 2 for the multi-client slots used by the hide
        // and client-list tests. The 09:00 to 12:00 range is the same on every call.
        horario(agendaId, dia, clientes, "09:00 hs", "12:00 hs", 1);
    }

    /** The row of the day view (as AgendaFragment loads it) at the given time on the given day. */
    protected JSONObject fila(LocalDate d, String hora) throws Exception {
        // hora is compared as text, so it must match the feed's form exactly, for example 09:30
        // and not 9:30. The first matching row is returned.
        JSONArray feed = feed(d);
        for (int i = 0; i < feed.length(); i++) {
            if (feed.getJSONObject(i).getString("hora").equals(hora)) return feed.getJSONObject(i);
        }
        // A missing time fails the test, with the whole feed in the message, instead of returning
        // null.
        throw new AssertionError("no row at " + hora + " in " + feed);
    }

    /** The Intent AgendaFragment.onListItemClick builds for a free or hidden slot (buscarpaciente) or a slot for several clients. */
    protected Intent slotIntent(Class<?> screen, JSONObject fila) throws Exception {
        // Only turno_id, hora, dia and estado are read, so the same Intent serves buscarpaciente
        // and unTurnoListaClientes. Callers add any further extras, such as CONFIRMADOS.
        Intent intent = new Intent(ctx, screen);
        intent.putExtra("TURNO", fila.getString("turno_id"));
        intent.putExtra("HORA", fila.getString("hora"));
        intent.putExtra("FECHA", fila.getString("dia"));
        intent.putExtra("ESTADO", fila.getInt("estado"));
        return intent;
    }

    /** The Intent AgendaFragment.onListItemClick builds for a taken slot. */
    protected Intent turnoIntent(JSONObject fila) throws Exception {
        Intent intent = new Intent(ctx, unTurno.class);
        intent.putExtra("TURNO", fila.getString("turno_id"));
        // JSONObject.getInt throws when paciente_id or motivo_id is missing, so this Intent only
        // works for a slot that is already assigned.
        intent.putExtra("PACIENTEID", fila.getInt("paciente_id"));
        intent.putExtra("MOTIVOID", fila.getInt("motivo_id"));
        return intent;
    }

    /** Assigns a patient to a slot as unTurno's "Asignar turno" posts it (first visit, with a note); returns the turno id. */
    protected int asignar(String turno, int pid) throws Exception {
        // The fixed values include the note, which UnTurnoVerTest reads back as the boxdatos text
        // along with a checked first-visit switch.
        return asignar(turno, pid, 1, 1, 0, "Trae estudios");
    }
}
