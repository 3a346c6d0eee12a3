/*
 * Dialog that keeps a sorted, duplicate-free working list of days. create fills it from the
 * caller's days, each toggle adds or removes the day shown in the DatePicker and redraws the text,
 * and Aceptar gives the listener a copy. The builder's values live in plain fields, not in
 * arguments, so the dialog only works when it is built through create.
 */
package app.calendar.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.calendar.model.FechaSeleccionada;
import app.calendar.model.filter.FiltroFechas;
import app.calendar.ui.dialog.listener.SeleccionFechasListener;

/**
 * Calendar dialog to pick several days: the calendar shows a day, "Agregar / quitar día" adds it
 * to the picked days (or removes it), the list below shows them, and "Aceptar" hands them over.
 */
public class CalendarioDialog extends DialogFragment {
    private FechaSeleccionada inicio;
    private String titulo;
    private FiltroFechas filtro;
    private SeleccionFechasListener listener;
    /**
     * Copied from the caller's list in create, so toggling never changes the caller's list.
     */
    private final List<FechaSeleccionada> seleccionados = new ArrayList<>();
    /**
     * Non-null only between onCreateDialog and onDestroyView, and mostrarSeleccionados skips
     * drawing while it is null.
     */
    private TextView seleccionadosText;

    /**
     * Assigns the fields directly instead of through a Bundle, so they are null after the system
     * re-creates the dialog, which is the case onCreateDialog handles first.
     */
    public static CalendarioDialog create(FechaSeleccionada inicio, String titulo, List<FechaSeleccionada> seleccionados,
                                          FiltroFechas filtro, SeleccionFechasListener listener) {
        CalendarioDialog dialog = new CalendarioDialog();
        dialog.inicio = inicio;
        dialog.titulo = titulo;
        dialog.filtro = filtro;
        dialog.listener = listener;
        dialog.seleccionados.addAll(seleccionados);
        return dialog;
    }

    /** Adds the day, or removes it when it is already picked; days the filter excludes are ignored. */
    public void alternar(FechaSeleccionada dia) {
        if (filtro != null && !filtro.permite(dia)) return;
        // remove relies on equals comparing the formatted date; when it finds nothing the day is
        // added instead, so a day is never listed twice.
        if (!seleccionados.remove(dia)) seleccionados.add(dia);
        // Re-sorts by local-midnight millis after every toggle, so for example adding 05-03 to
        // [10-03] gives [05-03, 10-03].
        Collections.sort(seleccionados, new Comparator<FechaSeleccionada>() {
            @Override
            public int compare(FechaSeleccionada a, FechaSeleccionada b) {
                return Long.compare(a.getTimeInMillis(), b.getTimeInMillis());
            }
        });
        mostrarSeleccionados();
    }

    private void mostrarSeleccionados() {
        if (seleccionadosText == null) return;
        StringBuilder text = new StringBuilder();
        for (FechaSeleccionada f : seleccionados) text.append(f.getFechaTitulo()).append('\n');
        // trim drops the final newline, and an empty list shows empty text.
        seleccionadosText.setText(text.toString().trim());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (listener == null) {
            // re-created by the system without its builder: nothing to hand the days to
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        final DatePicker calendario = new DatePicker(requireContext());
        // The picker blocks earlier days, and alternar checks the filter again for days that are
        // passed in directly.
        if (filtro != null) calendario.setMinDate(filtro.desde.getTimeInMillis());
        if (inicio != null) calendario.updateDate(inicio.anio, inicio.mes, inicio.dia);
        Button alternar = new Button(requireContext());
        alternar.setText("Agregar / quitar día");
        // DatePicker months are 0-based like FechaSeleccionada's, so the values pass through
        // unchanged.
        alternar.setOnClickListener(v -> alternar(new FechaSeleccionada(calendario.getYear(), calendario.getMonth(), calendario.getDayOfMonth())));
        seleccionadosText = new TextView(requireContext());
        seleccionadosText.setPadding(32, 8, 32, 8);
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(calendario);
        content.addView(alternar);
        content.addView(seleccionadosText);
        // Shows the days handed to create as soon as the TextView exists.
        mostrarSeleccionados();
        return new AlertDialog.Builder(requireContext())
                .setTitle(titulo)
                .setView(content)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes a fresh copy, so later changes to this dialog's list do not reach
                        // the listener's list.
                        listener.onSeleccionFechas(new ArrayList<>(seleccionados));
                    }
                })
                .setNegativeButton("Cancelar", null)
                .create();
    }

    @Override
    public void onDestroyView() {
        // Drops the view reference so that a later alternar call does not write into a destroyed
        // view.
        seleccionadosText = null;
        super.onDestroyView();
    }
}
