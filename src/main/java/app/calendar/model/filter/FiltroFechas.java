/*
 * The constructor captures today's date once, and permite then compares local-midnight instants:
 * today passes, any earlier day fails, and a filter kept past midnight still admits the day it was
 * made.
 */
package app.calendar.model.filter;

import java.util.Calendar;

import app.calendar.model.FechaSeleccionada;

/** The days the calendar dialog lets the user pick: from today on. */
public class FiltroFechas {
    public final FechaSeleccionada desde;

    public FiltroFechas() {
        Calendar hoy = Calendar.getInstance();
        desde = new FechaSeleccionada(hoy.get(Calendar.YEAR), hoy.get(Calendar.MONTH), hoy.get(Calendar.DAY_OF_MONTH));
    }

    public boolean permite(FechaSeleccionada fecha) {
        return fecha.getTimeInMillis() >= desde.getTimeInMillis();
    }
}
