/*
 * Bridges the month picker's cancel callback to the MonthPickerDialog given at construction by
 * dismissing it, so nothing is picked or reported.
 */
package app.monthpicker;

import com.whiteelephant.monthpicker.MonthPickerView;

/**
 * The picker's Cancel: closes the dialog; set in the dialog constructor.
 */
public class CancelListener implements MonthPickerView.OnCancel {
        public final MonthPickerDialog dialog;

        public CancelListener(MonthPickerDialog monthPickerDialog) {

            dialog = monthPickerDialog;

        }

        @Override
        public void onCancel() {
            dialog.dismiss();
        }

    }
