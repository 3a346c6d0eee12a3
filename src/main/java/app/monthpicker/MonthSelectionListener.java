package app.monthpicker;

import com.whiteelephant.monthpicker.MonthPickerView;

/**
 * The picker's OK: applies the selection and closes the dialog; set in the dialog constructor.
 */
public class MonthSelectionListener implements MonthPickerView.OnDateSet {
    public final MonthPickerDialog dialog;

    public MonthSelectionListener(MonthPickerDialog monthPickerDialog) {

        dialog = monthPickerDialog;

    }

    @Override
    public void onDateSet() {
        dialog.applySelection();
        dialog.dismiss();
    }

}
