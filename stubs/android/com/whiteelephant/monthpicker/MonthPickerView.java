// Stand-in for com.whiteelephant:monthpicker's MonthPickerView (library not served): a header
// with the picked month and year (a tap on the year shows the year list), the month grid
// (MonthView), the year list (YearPickerView) and OK / Cancel buttons.
package com.whiteelephant.monthpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Picks live in selectedMonth and selectedYear, and every setter calls refresh, which rewrites the
 * header text and the grid's highlight. Tapping the year shows the year list, reloaded with the
 * current static range and scrolled to the picked year; choosing a year stores it and swaps back
 * to the grid. OK and Cancel only call their listeners, so the result must be read through
 * getMonth and getYear.
 */
public class MonthPickerView extends LinearLayout {
    public interface OnDateSet {
        void onDateSet();
    }

    public interface OnCancel {
        void onCancel();
    }

    /** Year range used by every picker (the builders move it outward). */
    public static int minYear = 1900;
    public static int maxYear = Calendar.getInstance().get(Calendar.YEAR);

    private final TextView monthText, yearText;
    private final MonthView monthView;
    private final YearPickerView yearView;
    private int selectedMonth = Calendar.getInstance().get(Calendar.MONTH);
    private int selectedYear = Calendar.getInstance().get(Calendar.YEAR);
    private OnDateSet onDateSet;
    private OnCancel onCancel;

    public MonthPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        monthText = new TextView(context);
        yearText = new TextView(context);
        monthText.setTextSize(22);
        yearText.setTextSize(22);
        yearText.setPadding(24, 0, 0, 0);
        header.setPadding(24, 24, 24, 24);
        header.addView(monthText);
        header.addView(yearText);
        addView(header);
        monthView = new MonthView(context, null);
        monthView.setOnMonthClickListener((view, month) -> setActivatedMonth(month));
        addView(monthView);
        yearView = new YearPickerView(context, null);
        yearView.setVisibility(GONE);
        yearView.setOnYearSelectedListener((view, year) -> {
            setActivatedYear(year);
            showMonths();
        });
        addView(yearView, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (240 * context.getResources().getDisplayMetrics().density)));
        yearText.setOnClickListener(v -> showYears());
        monthText.setOnClickListener(v -> showMonths());
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            if (onCancel != null) onCancel.onCancel();
        });
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (onDateSet != null) onDateSet.onDateSet();
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        addView(buttons);
        setMinYear(minYear);
        refresh();
    }

    private void showYears() {
        yearView.setRange(minYear, maxYear);
        monthView.setVisibility(GONE);
        yearView.setVisibility(VISIBLE);
        yearView.setYear(selectedYear);
    }

    private void showMonths() {
        yearView.setVisibility(GONE);
        monthView.setVisibility(VISIBLE);
    }

    private void refresh() {
        monthText.setText(new DateFormatSymbols().getShortMonths()[selectedMonth]);
        yearText.setText(String.valueOf(selectedYear));
        monthView.setSelectedMonth(selectedMonth);
    }

    /** 0 = January. */
    public void setActivatedMonth(int month) {
        selectedMonth = month;
        refresh();
    }

    public void setActivatedYear(int year) {
        selectedYear = year;
        refresh();
    }

    public int getMonth() {
        return selectedMonth;
    }

    public int getYear() {
        return selectedYear;
    }

    public void setMinYear(int year) {
        minYear = year;
        yearView.setRange(minYear, maxYear);
    }

    public void setMaxYear(int year) {
        maxYear = year;
        yearView.setRange(minYear, maxYear);
    }

    public void setOnDateSetListener(OnDateSet listener) {
        onDateSet = listener;
    }

    public void setOnCancelListener(OnCancel listener) {
        onCancel = listener;
    }
}
