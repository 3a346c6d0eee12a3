/*
 * Required values come through the constructor and optional ones through setters that return this
 * for chaining; build then passes everything to CalendarioDialog.create, which copies the picked
 * days.
 */
package app.calendar.ui.dialog.builder;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.calendar.model.FechaSeleccionada;
import app.calendar.model.filter.FiltroFechas;
import app.calendar.ui.dialog.CalendarioDialog;
import app.calendar.ui.dialog.listener.SeleccionFechasListener;

/** Builder of the calendar dialog that picks several days. */
public class DialogoFechas {
    private final FechaSeleccionada inicio;
    private final String titulo;
    private final SeleccionFechasListener listener;
    /**
     * Empty by default, so build works without a call to setSeleccionados.
     */
    private List<FechaSeleccionada> seleccionados = new ArrayList<>();
    /**
     * Stays null unless setFiltro is called, and in that case the dialog allows every day.
     */
    private FiltroFechas filtro;

    public DialogoFechas(FechaSeleccionada inicio, String titulo, SeleccionFechasListener listener) {
        this.inicio = inicio;
        this.titulo = titulo;
        this.listener = listener;
    }

    /** Days shown as already picked. */
    public DialogoFechas setSeleccionados(List<FechaSeleccionada> seleccionados) {
        // A null list becomes an empty one, because create calls addAll on it.
        this.seleccionados = seleccionados != null ? seleccionados : new ArrayList<FechaSeleccionada>();
        return this;
    }

    public DialogoFechas setFiltro(FiltroFechas filtro) {
        this.filtro = filtro;
        return this;
    }

    public DialogFragment build() {
        return CalendarioDialog.create(inicio, titulo, seleccionados, filtro, listener);
    }
}
