package app.monthpicker;

import com.whiteelephant.monthpicker.MonthPickerView;

/**
 * Holds the dialog; set as monthPicker.s in the dialog constructor.
 */
public class MonthSelectionListener implements MonthPickerView.h {
    public final MonthPickerDialog dialog;

    public MonthSelectionListener(MonthPickerDialog monthPickerDialog) {

        dialog = monthPickerDialog;

    }

}
