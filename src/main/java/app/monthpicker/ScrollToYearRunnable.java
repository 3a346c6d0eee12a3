package app.monthpicker;

import com.whiteelephant.monthpicker.YearPickerView;

public class ScrollToYearRunnable implements Runnable {

    public final YearPickerView view;
    public final int            year;

    public ScrollToYearRunnable(final YearPickerView yearPickerView, final int selectedYear) {

        view = yearPickerView;
        year = selectedYear;
    }

    @Override
    public void run() {

        // The row index is the year's offset from view.getMinYear(), e.g. 2024 - 2000 = 24. A negative
        // offset skips the scroll.
        final int position = year - view.getMinYear();
        if (position >= 0) {
            view.setSelectionFromTop(position, view.getViewSize() / 2 - view.getChildSize() / 2);
        }
    }

}
