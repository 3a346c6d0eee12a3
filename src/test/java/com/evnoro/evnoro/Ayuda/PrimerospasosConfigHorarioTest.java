/*
 * Walks the first-steps screen into the agenda settings and back. The configure button starts the
 * settings for a result and carries the agenda id it was given. When the settings report success,
 * the first-steps screen finishes too.
 */
package com.evnoro.evnoro.Ayuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evnoro.evnoro.Agenda.AgendaConfigTestBase;
import com.evnoro.evnoro.Agenda.AgendaConfigurar;
import com.evnoro.evnoro.R;

import org.junit.Test;

/** The first-steps screen opens the settings of the current agenda and closes after them. */
public class PrimerospasosConfigHorarioTest extends AgendaConfigTestBase {

    @Test
    public void configureOpensTheCurrentAgendaSettings() {
        // AgendaFragment starts this screen with the agenda it shows.
        PrimerospasosConfigHorario screen = start(PrimerospasosConfigHorario.class,
                new Intent(ctx, PrimerospasosConfigHorario.class).putExtra("AGENDAID", agendaId));
        assertEquals("Como primer paso para administrar sus turnos, configure los días y horarios de atención", text(screen, R.id.detalle));
        screen.findViewById(R.id.btnconfigurar).performClick();
        // Started for a result, so whether the screen closes depends on the answer the settings
        // screen sends back.
        Intent opened = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(agendaId, opened.getIntExtra("AGENDA", -1));

        AgendaConfigurar settings = start(AgendaConfigurar.class, opened);
        // The settings fill in asynchronously, and the agenda's name appearing marks the load as
        // done.
        waitFor("the settings", () -> text(settings, R.id.nombreagenda).equals("Estudio Norte"));
        // The toolbar's image button is its navigation button, which closes the settings with
        // RESULT_OK.
        find(settings.findViewById(R.id.toolbar), android.widget.ImageButton.class).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        // Robolectric does not pass the result between activities by itself, so it is delivered
        // here by hand.
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
    }
}
