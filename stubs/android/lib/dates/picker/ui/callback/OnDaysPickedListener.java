// Stand-in for the date library behind lib.dates.* (not served): multiple-days result.
package lib.dates.picker.ui.callback;

import java.util.List;

import lib.dates.calendar.BaseCalendar;

public interface OnDaysPickedListener {
    void onDaysPicked(List<BaseCalendar> days);
}
