// Stand-in for the date library behind lib.dates.* (not served): a calendar day with the short
// "yyyy/MM/dd" string and a display label.
package lib.dates.calendar;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BaseCalendar {
    private final Calendar calendar = Calendar.getInstance();

    public BaseCalendar() {
    }

    public BaseCalendar(int year, int month, int dayOfMonth) {
        set(year, month, dayOfMonth);
    }

    /** month is 0-based, as in java.util.Calendar. */
    private void set(int year, int month, int dayOfMonth) {
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    /** "yyyy/MM/dd" */
    public String getDateString() {
        return String.format(Locale.US, "%04d/%02d/%02d", getYear(), getMonth() + 1, getDayOfMonth());
    }

    /** The day as a person reads it, e.g. "15 de diciembre de 2026" (default locale). */
    public String getLongDateString() {
        return DateFormat.getDateInstance(DateFormat.LONG).format(calendar.getTime());
    }

    /** Same day (year, month, day of month). */
    public boolean isSameDay(BaseCalendar other) {
        return other != null && getDateString().equals(other.getDateString());
    }
}
