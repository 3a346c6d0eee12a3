/*
 * Value type for one calendar day: it formats itself as text or as a weekday title, gives its
 * local-midnight instant for ordering, and its equality follows the formatted date.
 */
package app.calendar.model;

import java.util.Calendar;
import java.util.Locale;

/** A day picked in the calendar dialog: its date "dd-MM-yyyy" and its title "Lunes dd-MM-yyyy". */
public class FechaSeleccionada {
    /**
     * The index is Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday 1 through
     * Saturday 7.
     */
    private static final String[] DIAS = {"Domingo", "Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado"};

    public final int anio, mes, dia;

    /** mes is 0-based, as in java.util.Calendar. */
    public FechaSeleccionada(int anio, int mes, int dia) {
        this.anio = anio;
        this.mes = mes;
        this.dia = dia;
    }

    public String getFecha() {
        // The month is shifted to 1-based, so (2025, 2, 5) gives "05-03-2025".
        return String.format(Locale.US, "%02d-%02d-%04d", dia, mes + 1, anio);
    }

    public String getFechaTitulo() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so the day maps to its local midnight and equal
        // days give equal millis.
        c.clear();
        c.set(anio, mes, dia);
        return DIAS[c.get(Calendar.DAY_OF_WEEK) - 1] + " " + getFecha();
    }

    public long getTimeInMillis() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(anio, mes, dia);
        return c.getTimeInMillis();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FechaSeleccionada && getFecha().equals(((FechaSeleccionada) o).getFecha());
    }

    @Override
    public int hashCode() {
        return getFecha().hashCode();
    }
}
