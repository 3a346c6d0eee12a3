package app.monthpicker;

/**
 * Holds the dialog (configuration-change callback of the picker; the picker stand-in has none).
 */
public class DialogCallbackListener implements MonthPickerDialog.DismissCallback {
    public final MonthPickerDialog dialog;

    public DialogCallbackListener(MonthPickerDialog monthPickerDialog) {

        dialog = monthPickerDialog;

    }

}
