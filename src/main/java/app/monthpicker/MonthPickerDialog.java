/*
 * Wraps a MonthPickerView in an AlertDialog and reports the chosen month and year to an
 * OnDateSetListener. Builder checks the starting month and year, widens the year range shared
 * through MonthPickerView's static minYear and maxYear, and build() creates the dialog and applies
 * that range and an optional title. The constructor inflates the layout, registers the picker's OK
 * and cancel callbacks and sets the starting selection. applySelection reads the picker back and
 * calls the listener; it runs from the picker's OK through MonthSelectionListener and from any
 * dialog button click. In landscape, show() sizes the window to 94% of the screen.
 */
package app.monthpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import com.evnoro.evnoro.R;
import com.whiteelephant.monthpicker.MonthPickerView;

/**
 * Alert dialog showing a {@link MonthPickerView}.
 */
public class MonthPickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        DatePicker.OnDateChangedListener {
    /**
     * May be null; applySelection then reports nothing.
     */
    public final OnDateSetListener listener;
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

    /**
     * selectedMonth is zero-based, as the Builder checks; the month is passed before the year.
     */
    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public static class Builder {
        public int month;
        public int year;

        public int minYear;
        public int maxYear;
        public int minMonth = 0; // January
        public int maxMonth = 11; // December

        public Context context;
        public OnDateSetListener listener;
        public String title = null;
        public MonthPickerDialog dialog;

        public Builder(Context context, OnDateSetListener listener,
                       int selectedYear, int selectedMonth) {

            // Checked before anything is stored, so a bad month leaves the shared static year
            // range unchanged.
            if (selectedMonth < 0 || selectedMonth > 11)
                throw new IllegalArgumentException("Month range should be between 0 (Calender.JANUARY) to 11 (Calendar.DECEMBER)");

            month = selectedMonth;

            // Only years from 1 upward are accepted; for example, 0 throws.
            if (selectedYear < 1)
                throw new IllegalArgumentException("Selected year should be > 1");

            year = selectedYear;

            this.context = context;
            this.listener = listener;

            // The static MonthPickerView.minYear and .maxYear are shared by all builders and here
            // only move outward: a year below minYear lowers it, a year above maxYear raises it.
            // minYear and maxYear copy the result. E.g. minYear=2000, maxYear=2020 and year 2025
            // give 2000..2025, and maxYear becomes 2025.
            if (selectedYear > MonthPickerView.minYear) {
                minYear = MonthPickerView.minYear;
            } else {
                minYear = selectedYear;
                MonthPickerView.minYear = selectedYear;
            }

            if (selectedYear > MonthPickerView.maxYear) {
                maxYear = selectedYear;
                MonthPickerView.maxYear = selectedYear;
            } else {
                maxYear = MonthPickerView.maxYear;
            }
        }

        /** 0 = January. */
        public Builder setActivatedMonth(int activatedMonth) {
            // Unlike the constructor, this setter and setActivatedYear store the value without a
            // range check.
            month = activatedMonth;
            return this;
        }

        public Builder setMinYear(int minYear) {
            // Changes only this builder's copy; the static MonthPickerView.minYear widened in the
            // constructor stays as it is.
            this.minYear = minYear;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setActivatedYear(int activatedYear) {
            year = activatedYear;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each call creates a new dialog and stores it in the dialog field. The year range is
         * applied after construction, so it replaces whatever range the picker had.
         */
        public MonthPickerDialog build() {
            dialog = new MonthPickerDialog(context, listener, year, month, null);
            dialog.monthPicker.setMinYear(minYear);
            dialog.monthPicker.setMaxYear(maxYear);
            if (title != null) {
                dialog.setTitle(title);
            }
            return dialog;
        }

    }

    public MonthPickerDialog(final Context context,
                             final OnDateSetListener listener, final int selectedYear,
                             final int selectedMonth,
                             final MonthSelectionListener monthSelectionListener) {

        // A theme id of 0 selects the context's default alert dialog theme.
        super(context, 0);

        this.listener = listener;

        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated without a parent; setView then makes it the whole dialog body,
        // and contentView is non-null from here on.
        contentView = inflater.inflate(R.layout.month_picker_dialog, null);

        setView(contentView);

        monthPicker = (MonthPickerView) contentView
                .findViewById(R.id.monthPicker);

        // Manually sett the change listeners
        monthPicker.setOnDateSetListener(new MonthSelectionListener(this));
        monthPicker.setOnCancelListener(new CancelListener(this));

        // the year and the zero-based month, the same pair that onDateChanged writes and
        // applySelection reads.
        monthPicker.setActivatedYear(selectedYear);
        monthPicker.setActivatedMonth(selectedMonth);
    }

    /**
     * Runs when the picker's OK or a dialog button is clicked: hands the picked month (0 = January)
     * and year to the listener.
     */
    public void applySelection() {

        if (listener != null) {

            monthPicker.clearFocus();
            // The month comes from the picker as zero-based, in the same argument order the
            // listener declares.
            listener.onDateSet(monthPicker.getMonth(), monthPicker.getYear());

        }
    }

    @Override
    public void onDateChanged(final DatePicker view, final int year,
                              final int monthOfYear, final int dayOfMonth) {
        // The day is ignored; monthOfYear is zero-based as DatePicker reports it, matching
        // setActivatedMonth.
        monthPicker.setActivatedYear(year);
        monthPicker.setActivatedMonth(monthOfYear);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        if (contentView != null) {
            if( getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

                if(getWindow() != null){
                    lp.copyFrom( getWindow().getAttributes() );
                    // Width and height are each 94% of the display, so 2000 by 1000 pixels gives
                    // 1880 by 940.
                    lp.width        = (int)(getContext().getResources().getDisplayMetrics().widthPixels * 0.94);
                    lp.height       = (int)(getContext().getResources().getDisplayMetrics().heightPixels * 0.94);

                    super.show();
                    // The size is applied to the window after super.show().
                    getWindow().setLayout(lp.width, lp.height);
                }
                // Returning here skips both the dismiss and the plain super.show() below, so the
                // dialog is shown only once.
                return;
            }

            // not landscape: dismiss before showing again
            dismiss();
        }

        super.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button index, whether positive, negative or neutral, leads to the same
        // applySelection.
        applySelection();
    }

}
