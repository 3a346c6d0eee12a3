// Stand-in for ca.antonious:materialdaypicker's MaterialDayPicker (library not served): a row of
// seven toggle buttons, one per weekday.
package ca.antonious.materialdaypicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.text.DateFormatSymbols;
import java.util.List;

/**
 * Selection is only the buttons' checked state: setSelectedDays checks just the listed days, and
 * isSelected reads the button at the day's ordinal.
 */
public class MaterialDayPicker extends LinearLayout {
    public enum Weekday {
        SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY
    }

    private final ToggleButton[] buttons = new ToggleButton[7];

    public MaterialDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (Weekday day : Weekday.values()) {
            ToggleButton button = new ToggleButton(context);
            String name = names[day.ordinal() + 1];
            button.setText(name);
            button.setTextOn(name);
            button.setTextOff(name);
            buttons[day.ordinal()] = button;
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setSelectedDays(List<Weekday> days) {
        for (Weekday day : Weekday.values()) {
            buttons[day.ordinal()].setChecked(days.contains(day));
        }
    }

    public boolean isSelected(Weekday day) {
        return buttons[day.ordinal()].isChecked();
    }
}
