package app.monthpicker;

/**
 * Holds the dialog; set as monthPicker.v in the dialog constructor.
 */
public class DialogCallbackListener implements MonthPickerDialog.DismissCallback {
    public final MonthPickerDialog dialog;

    public DialogCallbackListener(MonthPickerDialog monthPickerDialog) {

        dialog = monthPickerDialog;

    }

}
