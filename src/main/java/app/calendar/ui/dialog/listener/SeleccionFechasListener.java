/*
 * Called once when the dialog is accepted, with a fresh list that the receiver may keep or change.
 */
package app.calendar.ui.dialog.listener;

import java.util.List;

import app.calendar.model.FechaSeleccionada;

/** Receives the days picked when the calendar dialog is accepted, in date order. */
public interface SeleccionFechasListener {
    void onSeleccionFechas(List<FechaSeleccionada> fechas);
}
