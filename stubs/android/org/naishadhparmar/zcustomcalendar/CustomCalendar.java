// Stand-in for zcustomcalendar's CustomCalendar (library not served): a month grid whose day
// cells are inflated from the Property mapped to each day's description ("default" otherwise),
// under a header with previous/next buttons and the month/year title.
package org.naishadhparmar.zcustomcalendar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CustomCalendar extends LinearLayout {
    /**
     * These stay private here, so callers must pass -1 or 1 themselves, while the library offers
     * PREVIOUS and NEXT as public constants.
     */
    private static final int PREVIOUS = -1;
    private static final int NEXT = 1;

    private final ImageButton previousButton, nextButton;
    private final TextView monthYearTextView;
    private final LinearLayout grid;
    private final Map<Integer, OnNavigationButtonClickedListener> navigationListeners = new HashMap<>();
    private Map<Object, Property> mapDescToProp = new HashMap<>();
    private Map<Integer, Object> mapDateToDesc = new HashMap<>();
    private Calendar month = Calendar.getInstance();
    private OnDateSelectedListener onDateSelectedListener;
    private OnTouchListener touchListener;

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        previousButton = new ImageButton(context);
        previousButton.setImageResource(android.R.drawable.ic_media_previous);
        monthYearTextView = new TextView(context);
        monthYearTextView.setGravity(Gravity.CENTER);
        nextButton = new ImageButton(context);
        nextButton.setImageResource(android.R.drawable.ic_media_next);
        header.addView(previousButton);
        header.addView(monthYearTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(nextButton);
        addView(header);
        LinearLayout weekdays = new LinearLayout(context);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
            TextView name = new TextView(context);
            name.setText(names[d]);
            name.setGravity(Gravity.CENTER);
            weekdays.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekdays);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        previousButton.setOnClickListener(v -> navigate(PREVIOUS));
        nextButton.setOnClickListener(v -> navigate(NEXT));
        render();
    }

    public void setMapDescToProp(Map<Object, Property> mapDescToProp) {
        this.mapDescToProp = mapDescToProp != null ? mapDescToProp : new HashMap<Object, Property>();
        render();
    }

    /** Shows the month of date; mapDateToDesc gives day of month -> description key. */
    public void setDate(Calendar date, Map<Integer, Object> mapDateToDesc) {
        month = (Calendar) date.clone();
        this.mapDateToDesc = mapDateToDesc != null ? mapDateToDesc : new HashMap<Integer, Object>();
        render();
    }

    public void setOnNavigationButtonClickedListener(int whichButton, OnNavigationButtonClickedListener listener) {
        navigationListeners.put(whichButton, listener);
    }

    public void setNavigationButtonEnabled(int whichButton, boolean enabled) {
        button(whichButton).setEnabled(enabled);
        button(whichButton).setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    public void setNavigationButtonDrawable(int whichButton, Drawable drawable) {
        button(whichButton).setImageDrawable(drawable);
    }

    public TextView getMonthYearTextView() {
        return monthYearTextView;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    /** The listener sees every touch, also one that starts on a day cell. */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    /** Hands each touch to the listener first; a lift that it takes (a swipe) reaches the day cells as a cancel, not a tap. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean taken = touchListener != null && touchListener.onTouch(this, event)
                && event.getActionMasked() == MotionEvent.ACTION_UP;
        if (taken) event.setAction(MotionEvent.ACTION_CANCEL);
        return super.dispatchTouchEvent(event) || taken;
    }

    private ImageButton button(int whichButton) {
        return whichButton == PREVIOUS ? previousButton : nextButton;
    }

    private void navigate(int whichButton) {
        Calendar newMonth = (Calendar) month.clone();
        newMonth.set(Calendar.DAY_OF_MONTH, 1);
        newMonth.add(Calendar.MONTH, whichButton);
        OnNavigationButtonClickedListener listener = navigationListeners.get(whichButton);
        Map<Integer, Object>[] maps = listener != null ? listener.onNavigationButtonClicked(whichButton, newMonth) : null;
        // Only element 0 is read; the library also takes element 1 as the day-to-tag map, which
        // this stub drops.
        setDate(newMonth, maps != null && maps.length > 0 ? maps[0] : null);
    }

    private void render() {
        monthYearTextView.setText(new SimpleDateFormat("MMMM yyyy").format(month.getTime()));
        grid.removeAllViews();
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < offset + days || cell % 7 != 0; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            int day = cell - offset + 1;
            View view = day >= 1 && day <= days ? dayView(day) : new Space(getContext());
            // each cell keeps its layout's own height, so that every week is laid out
            ViewGroup.LayoutParams own = view.getLayoutParams();
            row.addView(view, new LayoutParams(0, own != null ? own.height : LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private View dayView(final int day) {
        Object desc = mapDateToDesc.get(day);
        Property property = desc != null ? mapDescToProp.get(desc) : null;
        if (property == null) {
            desc = "default";
            property = mapDescToProp.get(desc);
        }
        final View view;
        TextView dateText;
        if (property != null && property.layoutResource != 0) {
            view = LayoutInflater.from(getContext()).inflate(property.layoutResource, this, false);
            dateText = view.findViewById(property.dateTextViewResource);
        } else {
            view = dateText = new TextView(getContext());
            dateText.setGravity(Gravity.CENTER);
        }
        if (dateText != null) {
            dateText.setText(String.valueOf(day));
        }
        final Object selectedDesc = desc;
        if (property == null || property.enable) {
            view.setOnClickListener(v -> {
                if (onDateSelectedListener != null) {
                    Calendar selected = (Calendar) month.clone();
                    selected.set(Calendar.DAY_OF_MONTH, day);
                    onDateSelectedListener.onDateSelected(v, selected, selectedDesc);
                }
            });
        }
        return view;
    }
}
