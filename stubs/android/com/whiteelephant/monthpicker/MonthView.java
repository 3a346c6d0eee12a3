// Stand-in for com.whiteelephant:monthpicker's MonthView (library not served): the twelve months
// drawn as a grid of `columns` columns; months outside minMonth..maxMonth are greyed and not
// clickable; a tap on a month selects it and tells the OnMonthClickListener.
package com.whiteelephant.monthpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;

/**
 * Each month index maps to a cell by column = month % columns and row = month / columns, so with 3
 * columns month 7 sits in row 2, column 1. Touches reverse this on ACTION_UP and clamp the column.
 * Height is rowCount() times three text sizes, and rowCount is never less than rows.
 * setSelectedMonth only redraws; the listener hears only taps on enabled months.
 */
public class MonthView extends View {
    public interface OnMonthClickListener {
        void onMonthClick(MonthView view, int selectedMonth);
    }

    public int bgSelectedColor = Color.parseColor("#3F51B5");
    public int fontColorNormal = Color.BLACK;
    public int fontColorSelected = Color.WHITE;
    public int fontColorDisabled = Color.LTGRAY;
    public Paint selectedPaint, normalPaint, disabledPaint;
    public int textSize;
    public int columns = 3;
    public int rows = 4;
    public int numMonths = 12;
    public int minMonth = 0;
    public int maxMonth = 11;
    private int selectedMonth = -1;
    public OnMonthClickListener onMonthClickListener;
    private final String[] names = new DateFormatSymbols().getShortMonths();

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = (int) (16 * context.getResources().getDisplayMetrics().scaledDensity);
        selectedPaint = paint(bgSelectedColor, true);
        normalPaint = paint(fontColorNormal, false);
        disabledPaint = paint(fontColorDisabled, false);
    }

    private Paint paint(int color, boolean bold) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(bold);
        return paint;
    }

    public void setOnMonthClickListener(OnMonthClickListener listener) {
        onMonthClickListener = listener;
    }

    public void setSelectedMonth(int month) {
        selectedMonth = month;
        invalidate();
    }

    /** Selects month (if enabled) and tells the listener, as a tap on it does. */
    private void clickMonth(int month) {
        if (month < minMonth || month > maxMonth || month >= numMonths) {
            return;
        }
        setSelectedMonth(month);
        if (onMonthClickListener != null) {
            onMonthClickListener.onMonthClick(this, month);
        }
    }

    private int rowCount() {
        return Math.max(rows, (numMonths + columns - 1) / columns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, rowCount() * textSize * 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) columns;
        float cellHeight = getHeight() / (float) rowCount();
        for (int month = 0; month < numMonths && month < names.length; month++) {
            float x = (month % columns + 0.5f) * cellWidth;
            float y = (month / columns + 0.5f) * cellHeight;
            Paint text = month < minMonth || month > maxMonth ? disabledPaint : normalPaint;
            if (month == selectedMonth) {
                canvas.drawCircle(x, y, Math.min(cellWidth, cellHeight) / 2.2f, selectedPaint);
                text = new Paint(normalPaint);
                text.setColor(fontColorSelected);
            }
            canvas.drawText(names[month], x, y - (text.descent() + text.ascent()) / 2, text);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            int column = (int) (event.getX() * columns / getWidth());
            int row = (int) (event.getY() * rowCount() / getHeight());
            clickMonth(row * columns + Math.min(column, columns - 1));
        }
        return true;
    }
}
