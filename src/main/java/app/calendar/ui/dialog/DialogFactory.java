/*
 * A shared instance whose crearDatos opens on the filter's first allowed day, today, with a fixed
 * title; a null filter throws NullPointerException.
 */
package app.calendar.ui.dialog;

import app.calendar.model.filter.FiltroFechas;
import app.calendar.ui.dialog.builder.DatosDialogo;

/** Builds the opening data of the calendar dialog from a filter. */
public class DialogFactory {
    public static final DialogFactory instance = new DialogFactory();

    public DatosDialogo crearDatos(FiltroFechas filtro) {
        return new DatosDialogo(filtro.desde, "Seleccione las fechas");
    }
}
