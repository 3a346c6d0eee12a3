package app.monthpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertController;

import com.whiteelephant.monthpicker.MonthPickerView;
import com.whiteelephant.monthpicker.R;

import app.agenda.AgendaDateListener;
import app.agenda.AgendaFragment;

/**
 * Alert dialog showing a {@link MonthPickerView}.
 */
public class MonthPickerDialog extends k.b.k.f implements DialogInterface.OnClickListener,
        DatePicker.OnDateChangedListener {
    public final MonthPickerDialogListener listener;
    public View contentView;
    public final MonthPickerView monthPicker;

    public interface DismissCallback {
    }

    public interface SelectionListener {
        void onSelected(int value);
    }

    public interface ChangeListener {
        void onChanged(int value);
    }

    public interface MonthPickerDialogListener {
    }

    public static class Builder {
        public int month;
        public int year;

        public int minYear;
        public int maxYear;
        public int minMonth = 0; // January
        public int maxMonth = 11; // December

        public Context context;
        public MonthPickerDialogListener listener;
        public String title = null;
        public MonthPickerDialog dialog;

        public Builder(Context context, MonthPickerDialogListener listener,
                       int selectedYear, int selectedMonth) {

            // Month must be 0..11 and year at least 1. Otherwise the builder throws
            // IllegalArgumentException before any field is set.
            if (selectedMonth < 0 || selectedMonth > 11)
                throw new IllegalArgumentException("Month range should be between 0 (Calender.JANUARY) to 11 (Calendar.DECEMBER)");

            month = selectedMonth;

            if (selectedYear < 1)
                throw new IllegalArgumentException("Selected year should be > 1");

            year = selectedYear;

            this.context = context;
            this.listener = listener;

            // The static MonthPickerView.w and .x are shared by all builders and here only move
            // outward: a year below w lowers it, a year above x raises it. minYear and maxYear
            // copy the result. E.g. w=2000, x=2020 and year 2025 give 2000..2025, and x becomes
            // 2025.
            if (selectedYear > MonthPickerView.w) {
                minYear = MonthPickerView.w;
            } else {
                minYear = selectedYear;
                MonthPickerView.w = selectedYear;
            }

            if (selectedYear > MonthPickerView.x) {
                maxYear = selectedYear;
                MonthPickerView.x = selectedYear;
            } else {
                maxYear = MonthPickerView.x;
            }
        }

    }

    public MonthPickerDialog(final Context context,
                             final MonthPickerDialogListener listener, final int selectedYear,
                             final int selectedMonth,
                             final MonthSelectionListener monthSelectionListener) {

        super(context, 0);

        this.listener = listener;

        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.month_picker_dialog, null);

        AlertController p = h;
        p.h = contentView;
        p.i = 0;
        p.n = false;

        monthPicker = (MonthPickerView) contentView
                .findViewById(R.id.monthPicker);

        // Manually sett the change listeners
        monthPicker.s = new MonthSelectionListener(this);
        monthPicker.t = new YearSelectionListener(this);
        monthPicker.v = new DialogCallbackListener(this);

        // p holds the year and o the zero-based month, the same pair that onDateChanged writes and
        // applySelection reads.
        monthPicker.p = selectedYear;
        monthPicker.o = selectedMonth;
    }

    /**
     * Runs when a dialog button is clicked. The listener must be an AgendaDateListener; any other
     * type throws ClassCastException.
     */
    public void applySelection() {

        if (listener != null) {

            monthPicker.clearFocus();
            AgendaDateListener dateListener = (AgendaDateListener) listener;
            // date as "01-<month>-<year>", month counted from 1
            dateListener.this$1.this$0.selectedDate = "01-" + String.valueOf(monthPicker.o + 1) + "-"
                    + String.valueOf(monthPicker.p);
            // E.g. o=2 and p=2024 give "01-3-2024"; the month is not zero-padded. The agenda is
            // then refreshed with that date.
            AgendaFragment agenda = dateListener.this$1.this$0;
            String currentDate = agenda.currentDate;
            agenda.refreshAgenda();

        }
    }

    /**
     * Keeps the picker's year and month in step with a DatePicker. The day is ignored.
     */
    @Override
    public void onDateChanged(final DatePicker view, final int year,
                              final int monthOfYear, final int dayOfMonth) {
        monthPicker.p = year;
        monthPicker.o = monthOfYear;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        if (contentView != null) {
            // In landscape the window takes 94% of the screen each way, e.g. 2000x1000 px becomes
            // 1880x940. setLayout follows super.show() so the size applies to the shown window.
            if( getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

                // With no window, nothing is shown in landscape.
                if(getWindow() != null){
                    lp.copyFrom( getWindow().getAttributes() );
                    lp.width        = (int)(getContext().getResources().getDisplayMetrics().widthPixels * 0.94);
                    lp.height       = (int)(getContext().getResources().getDisplayMetrics().heightPixels * 0.94);

                    super.show();
                    getWindow().setLayout(lp.width, lp.height);
                }
                return;
            }

            // not landscape: dismiss before showing again
            dismiss();
        }

        super.show();
    }

    /**
     * Every button applies the selection; which is ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        applySelection();
    }

}
