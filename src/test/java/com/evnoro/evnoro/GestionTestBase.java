/*
 * Before each subclass test, logs in and runs the onboarding step with rubro 1, so every test
 * starts from a logged-in account with its agenda.
 */
package com.evnoro.evnoro;

import org.junit.Before;

/**
 * Shared set-up of the cash, invoice, staff, subscription, notification and scanner tests: a
 * professional account (rubro 1) with one agenda, logged in.
 */
public abstract class GestionTestBase extends AppTestBase {

    @Before
    public void setUpAccount() throws Exception {
        ingresar("admin@negocio.example", "clave1");
        alta("Consultorio Centro", 1);
    }
}
