// Stand-in for zcustomcalendar's OnDateSelectedListener (library not served).
package org.naishadhparmar.zcustomcalendar;

import android.view.View;

import java.util.Calendar;

public interface OnDateSelectedListener {
    void onDateSelected(View view, Calendar selectedDate, Object desc);
}
