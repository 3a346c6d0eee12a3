// Stand-in for com.whiteelephant:monthpicker's YearPickerView (library not served): a list of the
// years minYear..maxYear; a tap selects one and tells the OnYearSelectedListener.
package com.whiteelephant.monthpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * List position p stands for year minYear + p, so after setRange(2000, 2030) a tap on row 5
 * reports 2005. setYear checks and centres that row only when the year falls inside the loaded
 * range.
 */
public class YearPickerView extends ListView {
    public interface OnYearSelectedListener {
        void onYearSelected(YearPickerView view, int selectedYear);
    }

    private int minYear = 1900;
    private int selectedYear;
    private OnYearSelectedListener onYearSelectedListener;

    public YearPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener((parent, view, position, id) -> {
            selectedYear = minYear + position;
            if (onYearSelectedListener != null) {
                onYearSelectedListener.onYearSelected(this, selectedYear);
            }
        });
    }

    public void setRange(int minYear, int maxYear) {
        this.minYear = minYear;
        List<String> years = new ArrayList<>();
        for (int year = minYear; year <= maxYear; year++) {
            years.add(String.valueOf(year));
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, years));
    }

    public void setYear(int year) {
        selectedYear = year;
        if (year >= minYear && getAdapter() != null && year - minYear < getAdapter().getCount()) {
            setItemChecked(year - minYear, true);
            setSelectionFromTop(year - minYear, getViewSize() / 2 - getChildSize() / 2);
        }
    }

    public int getMinYear() {
        return minYear;
    }

    /** Height of the list. */
    public int getViewSize() {
        return getHeight();
    }

    /** Height of one year row. */
    public int getChildSize() {
        return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
    }

    public void setOnYearSelectedListener(OnYearSelectedListener listener) {
        onYearSelectedListener = listener;
    }
}
