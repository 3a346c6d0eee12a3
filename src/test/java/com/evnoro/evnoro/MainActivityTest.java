package com.evnoro.evnoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evnoro.evnoro.Cuenta.AccountTestBase;
import com.evnoro.evnoro.Cuenta.CuentaLogin;

import org.junit.Test;

import app.agenda.AgendaFragment;
import app.agenda.ConfirmarFragment;
import app.britetix.BriteTixListFragment;

public class MainActivityTest extends AccountTestBase {

    @Test
    public void newInstallOpensTheLoginHub() {
        MainActivity main = start(MainActivity.class);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CuentaLogin.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInShowsTheAgendaAndTheSectionsAndANotificationsSection() throws Exception {
        ingresar("main@example.com", "clave1");
        MainActivity main = start(MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AgendaFragment);

        click(main, R.id.nav_caja);
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof BriteTixListFragment);

        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("seccion", "aconfirmar"));
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ConfirmarFragment);
    }
}
