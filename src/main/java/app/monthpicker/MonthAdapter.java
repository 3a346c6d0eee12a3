package app.monthpicker;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.whiteelephant.monthpicker.MonthView;
import com.whiteelephant.monthpicker.R;

import java.util.HashMap;

/**
 * Month adapter for month grid
 */
public class MonthAdapter extends BaseAdapter {

	public Context context;
	public int minMonth, maxMonth, columns;
	/**
	 * colors must be assigned before getView builds its first view. The constructor leaves it
	 * null.
	 */
	public HashMap<String, Integer> colors;
	public OnMonthClickListener onMonthClickListener;

	public interface OnMonthClickListener {
	}


	public final MonthView.a monthClickListener = new MonthView.a() {
	};

	/**
	 * Defaults are months 0..11 and 7 columns.
	 */
	public MonthAdapter(Context context) {
		this.context = context;
		minMonth = 0; // Default min
		maxMonth = 11; // Default max
		columns = 7; // default columns
		notifyDataSetInvalidated();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MonthView monthView = null;

		// Colors and paints are set only on new views. A recycled view keeps the ones it was built
		// with.
		if (convertView != null) {
			monthView = (MonthView) convertView;
		}
		else
		{
			monthView = new MonthView(context, null);

			if (colors.containsKey("monthBgSelectedColor"))
				monthView.s = colors.get("monthBgSelectedColor");

			if (colors.containsKey("monthFontColorNormal"))
				monthView.t = colors.get("monthFontColorNormal");

			if (colors.containsKey("monthFontColorSelected"))
				monthView.u = colors.get("monthFontColorSelected");

			if (colors.containsKey("monthFontColorDisabled"))
				monthView.v = colors.get("monthFontColorDisabled");

			// paint for the selected month background
			monthView.n = new Paint();
			monthView.n.setAntiAlias(true);
			// A color of 0 counts as unset, so the Paint keeps its default color. A fully
			// transparent color can't be chosen.
			if (monthView.s != 0)
				monthView.n.setColor(monthView.s);
			monthView.n.setTextAlign(Paint.Align.CENTER);
			monthView.n.setStyle(Paint.Style.FILL);
			monthView.n.setFakeBoldText(true);

			// paint for normal month text
			monthView.l = new Paint();
			monthView.l.setAntiAlias(true);
			if (monthView.t != 0)
				monthView.l.setColor(monthView.t);
			monthView.l.setTextSize(monthView.p);
			monthView.l.setTextAlign(Paint.Align.CENTER);
			monthView.l.setStyle(Paint.Style.FILL);
			monthView.l.setFakeBoldText(false);

			// paint for disabled month text
			monthView.m = new Paint();
			monthView.m.setAntiAlias(true);
			if (monthView.v != 0)
				monthView.m.setColor(monthView.v);
			monthView.m.setTextSize(monthView.p);
			monthView.m.setTextAlign(Paint.Align.CENTER);
			monthView.m.setStyle(Paint.Style.FILL);
			monthView.m.setFakeBoldText(false);

			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			monthView.setLayoutParams(params);
			monthView.setClickable(true);
			monthView.A = monthClickListener;
		}

		// ripple effect background
		monthView.setBackgroundDrawable(context.getDrawable(R.drawable.month_ripplr));

		// Set on every call, recycled or not, so changes to columns or the month range reach
		// reused views.
		monthView.z = columns;
		monthView.x = minMonth;
		monthView.w = maxMonth;
		monthView.g_4 = 12;
		monthView.h = 3;
		monthView.invalidate();

		return monthView;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Always one item: the whole grid is a single MonthView.
	 */
	@Override
	public int getCount() {
		return 1;
	}

}
