// Stand-in for the date picker dialog behind lib.dates.* (library not served): a DialogFragment
// with the framework DatePicker. Single mode: the shown day is returned on OK. Multiple mode:
// "Agregar / quitar" toggles the shown day in the picked list, which OK returns.
package lib.dates.picker.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import lib.dates.calendar.BaseCalendar;
import lib.dates.calendar.standard.DefaultCalendar;
import lib.dates.picker.ui.callback.OnDayPickedListener;
import lib.dates.picker.ui.callback.OnDaysPickedListener;

/**
 * Builder copies its settings into a fresh dialog; a null initial day becomes today, which is also
 * the first single-mode pick. The mode depends on whether a days listener was set, so setting both
 * listeners gives multiple mode. Single mode updates pickedDay on each date change. Multiple mode
 * changes the list only through the toggle button, which removes a day matching isSameDay or else
 * appends it. Days before minDate's midnight are ignored. OK passes a copy of the list, or the
 * single day, and dismisses; Cancel calls no listener.
 */
public class DatePickerDialog extends DialogFragment {
    private BaseCalendar initialDate;
    private BaseCalendar minDate;
    private OnDayPickedListener onDayPickedListener;
    private OnDaysPickedListener onDaysPickedListener;
    private BaseCalendar pickedDay;
    private final List<BaseCalendar> pickedDays = new ArrayList<>();
    private TextView pickedDaysText;

    public static Builder builder(BaseCalendar initialDate) {
        return new Builder(initialDate);
    }

    public static class Builder {
        private final BaseCalendar initialDate;
        private BaseCalendar minDate;
        private OnDayPickedListener onDayPickedListener;
        private OnDaysPickedListener onDaysPickedListener;
        private List<BaseCalendar> pickedDays = new ArrayList<>();

        Builder(BaseCalendar initialDate) {
            this.initialDate = initialDate;
        }

        /** Single-day mode. */
        public Builder setOnDayPickedListener(OnDayPickedListener listener) {
            onDayPickedListener = listener;
            return this;
        }

        /** Multiple-days mode. */
        public Builder setOnDaysPickedListener(OnDaysPickedListener listener) {
            onDaysPickedListener = listener;
            return this;
        }

        /** Days shown as already picked (multiple-days mode). */
        public Builder setPickedDays(List<BaseCalendar> days) {
            pickedDays = days != null ? new ArrayList<>(days) : new ArrayList<BaseCalendar>();
            return this;
        }

        /** Days before this one cannot be picked. */
        public Builder setMinDate(BaseCalendar minDate) {
            this.minDate = minDate;
            return this;
        }

        public DatePickerDialog build() {
            DatePickerDialog dialog = new DatePickerDialog();
            dialog.initialDate = initialDate != null ? initialDate : new DefaultCalendar();
            dialog.minDate = minDate;
            dialog.onDayPickedListener = onDayPickedListener;
            dialog.onDaysPickedListener = onDaysPickedListener;
            dialog.pickedDays.addAll(pickedDays);
            dialog.pickedDay = dialog.initialDate;
            return dialog;
        }
    }

    private boolean isMultipleDays() {
        return onDaysPickedListener != null;
    }

    /** Single mode: makes day the picked one. Multiple mode: adds it, or removes it if picked. */
    private void pickDay(BaseCalendar day) {
        if (minDate != null && day.getTimeInMillis() < startOfDay(minDate)) {
            return;
        }
        if (!isMultipleDays()) {
            pickedDay = day;
            return;
        }
        for (BaseCalendar picked : pickedDays) {
            if (picked.isSameDay(day)) {
                pickedDays.remove(picked);
                showPickedDays();
                return;
            }
        }
        pickedDays.add(day);
        showPickedDays();
    }

    /** The OK path: hands the picked day(s) to the listener and closes the dialog. */
    private void confirm() {
        if (isMultipleDays()) {
            onDaysPickedListener.onDaysPicked(new ArrayList<>(pickedDays));
        } else if (onDayPickedListener != null && pickedDay != null) {
            onDayPickedListener.onDayPicked(pickedDay);
        }
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    private static long startOfDay(BaseCalendar day) {
        return new DefaultCalendar(day.getYear(), day.getMonth(), day.getDayOfMonth()).getTimeInMillis();
    }

    private void showPickedDays() {
        if (pickedDaysText == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (BaseCalendar day : pickedDays) {
            text.append(day.getLongDateString()).append('\n');
        }
        pickedDaysText.setText(text.toString().trim());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (initialDate == null) {
            // re-created by the system without its builder
            initialDate = pickedDay = new DefaultCalendar();
        }
        final DatePicker datePicker = new DatePicker(requireContext());
        if (minDate != null) {
            datePicker.setMinDate(startOfDay(minDate));
        }
        datePicker.init(initialDate.getYear(), initialDate.getMonth(), initialDate.getDayOfMonth(),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                        if (!isMultipleDays()) {
                            pickDay(new DefaultCalendar(year, month, dayOfMonth));
                        }
                    }
                });
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        if (isMultipleDays()) {
            Button toggle = new Button(requireContext());
            toggle.setText("Agregar / quitar día");
            toggle.setOnClickListener(v -> pickDay(new DefaultCalendar(datePicker.getYear(),
                    datePicker.getMonth(), datePicker.getDayOfMonth())));
            content.addView(toggle);
            pickedDaysText = new TextView(requireContext());
            pickedDaysText.setPadding(32, 8, 32, 8);
            content.addView(pickedDaysText);
            showPickedDays();
        }
        return new AlertDialog.Builder(requireContext())
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onDestroyView() {
        pickedDaysText = null;
        super.onDestroyView();
    }
}
