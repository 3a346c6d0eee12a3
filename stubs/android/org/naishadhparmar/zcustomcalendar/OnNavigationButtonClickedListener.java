// Stand-in for zcustomcalendar's OnNavigationButtonClickedListener (library not served): returns
// the day-of-month -> description maps of the month shown after a previous/next click (element 0).
package org.naishadhparmar.zcustomcalendar;

import java.util.Calendar;
import java.util.Map;

public interface OnNavigationButtonClickedListener {
    Map<Integer, Object>[] onNavigationButtonClicked(int whichButton, Calendar newMonth);
}
