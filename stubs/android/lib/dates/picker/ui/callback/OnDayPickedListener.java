// Stand-in for the date library behind lib.dates.* (not served): single-day result.
package lib.dates.picker.ui.callback;

import lib.dates.calendar.BaseCalendar;

public interface OnDayPickedListener {
    void onDayPicked(BaseCalendar day);
}
