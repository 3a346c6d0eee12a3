/*
 * Immutable pair: both fields are final, set once by the constructor and stored without null
 * checks.
 */
package app.calendar.ui.dialog.builder;

import app.calendar.model.FechaSeleccionada;

/** What the calendar dialog opens with: the day it shows first and its title. */
public class DatosDialogo {
    public final FechaSeleccionada fechas;
    public final String titulo;

    public DatosDialogo(FechaSeleccionada fechas, String titulo) {
        this.fechas = fechas;
        this.titulo = titulo;
    }
}
