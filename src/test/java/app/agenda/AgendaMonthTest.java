/*
 * Drives the agenda's month view through real touch events on a phone-sized screen. Tapping the
 * date shows the grid, and a right-to-left swipe over today's cell turns to the next month. The
 * month dialog is used to pick March of the following year, and tapping day 15 loads that day's
 * slots. Each step waits until the month button's text changes and the message panel is gone,
 * which shows the server's reply has been drawn.
 */
package app.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnoro.evnoro.MainActivity;
import com.evnoro.evnoro.R;
import com.whiteelephant.monthpicker.MonthView;
import com.whiteelephant.monthpicker.YearPickerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The month grid coloured by the server; swipe to the next month; pick a month; tap a day to see its slots. */
public class AgendaMonthTest extends AgendaTestBase {

    /**
     * Indexed by month number minus one, so January is index 0.
     */
    private static final String[] MESES = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto",
            "Septiembre", "Octubre", "Noviembre", "Diciembre"};

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's 1080x1920
    public void monthGridSwipePickAndTapADay() throws Exception {
        // Today and the next six days get schedules.
        for (int i = 0; i < 7; i++) horario(agendaId, hoy.plusDays(i), 0);
        MainActivity main = openApp();
        AgendaFragment agenda = agenda(main);

        agenda.dateText.performClick();
        waitFor("the month grid", () -> agenda.customCalendar.getVisibility() == View.VISIBLE
                && agenda.messagePanel.getVisibility() == View.GONE);
        assertEquals(MESES[hoy.getMonthValue() - 1], agenda.monthButton.getText().toString());
        // today has free slots: green ("verde" cell), laid out on the screen like every week
        View hoyCell = (View) find(agenda.customCalendar, R.id.holiday_datetextview, String.valueOf(hoy.getDayOfMonth())).getParent();
        settle();
        Rect shown = new Rect();
        // Both checks are needed: the cell is on screen, and its full height is visible rather
        // than clipped.
        assertTrue("today's cell shows " + shown, hoyCell.getGlobalVisibleRect(shown) && shown.height() == hoyCell.getHeight());

        // a swipe that starts on a day cell turns the month
        touch(main.getWindow().getDecorView(), shown.centerY(), 900, 700, 500, 300, 100);
        LocalDate next = hoy.plusMonths(1);
        waitFor("the next month", () -> agenda.monthButton.getText().toString().equals(MESES[next.getMonthValue() - 1])
                && agenda.messagePanel.getVisibility() == View.GONE);

        agenda.monthButton.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the year in the picker's header opens the year list: next year there, then March in the month grid
        find(dialog, 0, String.valueOf(next.getYear())).performClick();
        YearPickerView years = find(dialog, YearPickerView.class);
        // YearPickerView rows start at its minimum year. With a minimum of 1900 and today in 2025,
        // row 126 is 2026.
        tapRow(years, hoy.getYear() + 1 - years.getMinYear());
        settle();
        MonthView meses = find(dialog, MonthView.class);
        // The same x twice gives a down and an up with no move, which is a tap. The test expects
        // this point of the grid to be March.
        touch(meses, meses.getHeight() / 8f, meses.getWidth() * 5 / 6f, meses.getWidth() * 5 / 6f);
        find(dialog, 0, "OK").performClick();
        waitFor("March of next year", () -> agenda.monthButton.getText().toString().equals("Marzo")
                && agenda.messagePanel.getVisibility() == View.GONE);
        // The fragment keeps the chosen month as day-month-year, starting on the 1st.
        assertEquals("01-03-" + (hoy.getYear() + 1), agenda.selectedDate);

        // the day's cell (the number's parent) takes the tap
        ((View) find(agenda.customCalendar, R.id.holiday_datetextview, "15").getParent()).performClick();
        LocalDate dia = LocalDate.of(hoy.getYear() + 1, 3, 15);
        // The slots load asynchronously. The first slot's date must equal day 15's label, so slots
        // still on screen from an earlier day cannot pass.
        waitFor("the slots of " + label(dia), () -> agenda.listView.getVisibility() == View.VISIBLE
                && !agenda.turnos.isEmpty() && agenda.turnos.get(0).fecha.equals(label(dia)));
        assertEquals(label(dia), agenda.dateText.getText().toString());
        assertEquals(4, agenda.listView.getAdapter().getCount());
    }

    /** A finger on the view at height y through the xs: a fling when they go right to left, a tap when they stay. */
    private void touch(View view, float y, float... xs) {
        // Each event is 20 ms after the previous one, and all share the first event's down time.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // With two xs the events are just DOWN and UP; with more, every middle x is a MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20L, action, xs[i], y, 0);
            view.dispatchTouchEvent(e);
            // MotionEvent.obtain takes events from a shared pool, so each one is recycled once
            // dispatched.
            e.recycle();
        }
    }

    /** The view under root with the id (0 = any) whose text is text (null = any). */
    private static View find(View root, int id, String text) {
        // Searches depth-first, checking the root before its children, and returns the first
        // match. Because && binds tighter than ||, a non-null text can only match a TextView.
        if ((id == 0 || root.getId() == id)
                && (text == null || root instanceof TextView && ((TextView) root).getText().toString().equals(text))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
