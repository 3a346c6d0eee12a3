/*
 * Supplies a single MonthView that draws the whole twelve-month grid as the only item of an
 * adapter view. When it creates the view, it builds the view's three paints from the optional
 * entries of the colors map and routes the view's clicks to this adapter's OnMonthClickListener.
 * On every call, including with a recycled view, it reapplies the ripple background, the column
 * count and the minMonth..maxMonth range, then invalidates so the view redraws. Callers change
 * minMonth, maxMonth, columns or colors through the public fields, which are read on the next
 * getView.
 */
package app.monthpicker;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.evnoro.evnoro.R;
import com.whiteelephant.monthpicker.MonthView;

import java.util.HashMap;

/**
 * Month adapter for month grid
 */
public class MonthAdapter extends BaseAdapter {

	public Context context;
	public int minMonth, maxMonth, columns;
	/**
	 * Optional color overrides keyed by name. It must be set before the first getView that creates
	 * a view, because that path calls containsKey on it.
	 */
	public HashMap<String, Integer> colors;
	/**
	 * May be null, in which case month clicks are ignored.
	 */
	public OnMonthClickListener onMonthClickListener;

	public interface OnMonthClickListener {
		void onMonthClick(MonthAdapter adapter, int selectedMonth);
	}


	/**
	 * Single bridge object given to every created MonthView, so a click reports this adapter and
	 * the clicked month to the current onMonthClickListener.
	 */
	public final MonthView.OnMonthClickListener monthClickListener = new MonthView.OnMonthClickListener() {
		@Override
		public void onMonthClick(MonthView view, int selectedMonth) {
			if (onMonthClickListener != null)
				onMonthClickListener.onMonthClick(MonthAdapter.this, selectedMonth);
		}
	};

	public MonthAdapter(Context context) {
		this.context = context;
		// Months are zero-based, so 0..11 enables the full year.
		minMonth = 0; // Default min
		maxMonth = 11; // Default max
		columns = 7; // default columns
		// Tells an attached adapter view to rebuild, so it picks up the defaults set above.
		notifyDataSetInvalidated();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MonthView monthView = null;

		if (convertView != null) {
			// A recycled view already has its paints and click bridge, so only the per-call
			// settings below are reapplied.
			monthView = (MonthView) convertView;
		}
		else
		{
			monthView = new MonthView(context, null);

			// Each color key is optional; a missing key leaves the MonthView's own value in place.
			if (colors.containsKey("monthBgSelectedColor"))
				monthView.bgSelectedColor = colors.get("monthBgSelectedColor");

			if (colors.containsKey("monthFontColorNormal"))
				monthView.fontColorNormal = colors.get("monthFontColorNormal");

			if (colors.containsKey("monthFontColorSelected"))
				monthView.fontColorSelected = colors.get("monthFontColorSelected");

			if (colors.containsKey("monthFontColorDisabled"))
				monthView.fontColorDisabled = colors.get("monthFontColorDisabled");

			// paint for the selected month background
			monthView.selectedPaint = new Paint();
			monthView.selectedPaint.setAntiAlias(true);
			// A zero color means not set, so the Paint keeps its default color.
			if (monthView.bgSelectedColor != 0)
				monthView.selectedPaint.setColor(monthView.bgSelectedColor);
			monthView.selectedPaint.setTextAlign(Paint.Align.CENTER);
			monthView.selectedPaint.setStyle(Paint.Style.FILL);
			monthView.selectedPaint.setFakeBoldText(true);

			// paint for normal month text
			monthView.normalPaint = new Paint();
			monthView.normalPaint.setAntiAlias(true);
			if (monthView.fontColorNormal != 0)
				monthView.normalPaint.setColor(monthView.fontColorNormal);
			monthView.normalPaint.setTextSize(monthView.textSize);
			monthView.normalPaint.setTextAlign(Paint.Align.CENTER);
			monthView.normalPaint.setStyle(Paint.Style.FILL);
			monthView.normalPaint.setFakeBoldText(false);

			// paint for disabled month text
			monthView.disabledPaint = new Paint();
			monthView.disabledPaint.setAntiAlias(true);
			if (monthView.fontColorDisabled != 0)
				monthView.disabledPaint.setColor(monthView.fontColorDisabled);
			monthView.disabledPaint.setTextSize(monthView.textSize);
			monthView.disabledPaint.setTextAlign(Paint.Align.CENTER);
			monthView.disabledPaint.setStyle(Paint.Style.FILL);
			monthView.disabledPaint.setFakeBoldText(false);

			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			monthView.setLayoutParams(params);
			monthView.setClickable(true);
			// Only newly created views get the listener, and recycled ones keep the one set when
			// they were created.
			monthView.onMonthClickListener = monthClickListener;
		}

		// ripple effect background
		monthView.setBackgroundDrawable(context.getDrawable(R.drawable.month_ripplr));

		// These are set on every call, so a recycled view shows the adapter's current column count
		// and enabled range.
		monthView.columns = columns;
		monthView.minMonth = minMonth;
		monthView.maxMonth = maxMonth;
		monthView.numMonths = 12;
		monthView.rows = 3;
		monthView.invalidate();

		return monthView;
	}

	@Override
	public Object getItem(int position) {
		// The single item is the whole grid, so there is no model object to return.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// Exactly one item: the one MonthView that holds all twelve months.
		return 1;
	}

}
