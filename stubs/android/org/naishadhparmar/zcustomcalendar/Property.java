// Stand-in for zcustomcalendar's Property (library not served): how a day cell with a given
// description looks: its layout, the TextView in it that shows the day number, and if it is clickable.
package org.naishadhparmar.zcustomcalendar;

public class Property {
    public int layoutResource;
    public int dateTextViewResource;
    public boolean enable = true;
}
