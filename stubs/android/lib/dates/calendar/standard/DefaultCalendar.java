// Stand-in for the date library behind lib.dates.* (not served): the Gregorian
// calendar, today when built without arguments.
package lib.dates.calendar.standard;

import lib.dates.calendar.BaseCalendar;

public class DefaultCalendar extends BaseCalendar {
    public DefaultCalendar() {
        super();
    }

    public DefaultCalendar(int year, int month, int dayOfMonth) {
        super(year, month, dayOfMonth);
    }
}
