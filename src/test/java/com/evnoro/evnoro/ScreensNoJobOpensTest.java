package com.evnoro.evnoro;

import static org.junit.Assert.assertNotNull;

import com.evnoro.evnoro.Agenda.AgendaDia;
import com.evnoro.evnoro.Turno.unTurnoNuevo;

import org.junit.Test;

/** The two screens that nothing in the app opens still inflate their layouts. */
public class ScreensNoJobOpensTest extends AppTestBase {

    @Test
    public void agendaDiaAndUnTurnoNuevoInflate() {
        assertNotNull(start(AgendaDia.class).findViewById(R.id.lista));
        assertNotNull(start(unTurnoNuevo.class).findViewById(R.id.fab));
    }
}
