package app.monthpicker;

import com.whiteelephant.monthpicker.MonthPickerView;

/**
 * Holds the dialog; set as monthPicker.t in the dialog constructor.
 */
public class YearSelectionListener implements MonthPickerView.g_2 {
        public final MonthPickerDialog dialog;

        public YearSelectionListener(MonthPickerDialog monthPickerDialog) {

            dialog = monthPickerDialog;

        }

    }
