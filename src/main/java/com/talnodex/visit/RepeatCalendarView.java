/*
 * Draws a grid of tappable labels, seven per row, and keeps a selected flag for each label. When
 * the view is built, the calendarType attribute picks the labels: seven weekday labels, the
 * numbers 1 to 31, or twelve month labels, with today's weekday, day or month already selected. A
 * touch maps through cellRect to an index and toggles that cell, and then the listener is told.
 * getAllSelectedArray reports the selected cells as 1-based positions. Measuring, drawing and hit
 * testing all share the seven-column layout and the 40dp row height.
 */
package com.talnodex.visit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.StyleableAttrs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RepeatCalendarView extends View {

    private static int strokeWidthDp = 1;
    private static int textSizeDp = 14;
    private static int cellSizeDp = 36;
    private List<DayCell> items;

    private int strokeWidthPx;
    private int textSizePx;
    private int cellSize;
    private int rowHeight;

    private Paint paint;

    private int downIndex = -1;
    private int upIndex = -1;

    private int rowCount = 1;

    private int paddingTop = 0;

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }
    private OnSelectChangeListener selectChangeListener;

    class DayCell {
        private String text;
        private boolean selected;

        public DayCell(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }
    }

    private String calendarType = "week";

    public RepeatCalendarView(Context context) {
        this(context, null);
    }

    public RepeatCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RepeatCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only attribute index 0 is read, as the calendar type, and without it the type stays
        // "week". Any value other than week, month or year leaves the items list empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.RepeatCalendarView, defStyleAttr, 0);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            if (index == 0) {
                calendarType = typedArray.getString(index);
            }
        }
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        rowHeight = TimeUtils.dpToPx(context, 40.0F);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textSizePx = TimeUtils.dpToPx(context, textSizeDp);
        paint.setTextSize(textSizePx);
        paint.setColor(0xFF333333);
        cellSize = TimeUtils.dpToPx(context, cellSizeDp);
        strokeWidthPx = TimeUtils.dpToPx(context, strokeWidthDp);
        paint.setStrokeWidth(strokeWidthPx);
        buildItems();

        // rowCount is the item count divided by 7, rounded up. The 31 month cells give 4 full rows
        // plus 3 left over, so 5 rows; the 12 months give 2 rows and the 7 weekdays give 1. An
        // empty list still counts as one row.
        if (items != null && !items.isEmpty()) {
            int size = items.size();
            int quotient = size / 7;
            int remainder = size % 7;
            if (remainder > 0) {
                rowCount = quotient + 1;
            } else {
                rowCount = quotient;
            }
        } else {
            rowCount = 1;
        }
    }

    private void buildItems() {
        items = new ArrayList<>();
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
        String[] texts = new String[]{};
        int selectedIndex = -1;
        if ("week".equals(calendarType)) {
            texts = new String[]{ResourceHelper.getString2(R.string.ri), ResourceHelper.getString2(R.string.yi), ResourceHelper.getString2(R.string.er), ResourceHelper.getString2(R.string.san),
                    ResourceHelper.getString2(R.string.si), ResourceHelper.getString2(R.string.wu1), ResourceHelper.getString2(R.string.liu)};
            // Calendar.SUNDAY is 1, so subtracting 1 puts Sunday at index 0, the first label.
            selectedIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        } else if ("month".equals(calendarType)) {
            //最大可能日期31天
            texts = new String[]{"1", "2", "3", "4", "5", "6", "7",
                    "8", "9", "10", "11", "12", "13", "14",
                    "15", "16", "17", "18", "19", "20", "21",
                    "22", "23", "24", "25", "26", "27", "28",
                    "29", "30", "31"
            };
            // DAY_OF_MONTH starts at 1, so the 15th selects index 14, the cell labelled "15".
            selectedIndex = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        } else if ("year".equals(calendarType)) {
            texts = new String[]{"1月", "2月", "3月", "4月", "5月", "6月",
                    "7月", "8月", "9月", "10月", "11月", "12月"};
            // MONTH is already zero-based, so it is used as the index with no adjustment.
            selectedIndex = calendar.get(Calendar.MONTH);
        }
        int length = texts.length;
        for (int index = 0; index < length; index++) {
            if (selectedIndex == index) {
                items.add(new DayCell(texts[index], true));
            } else {
                items.add(new DayCell(texts[index], false));
            }
        }
    }

    private Rect squareAround(Rect r, int rad) {
        return new Rect(
                r.centerX() - rad, r.centerY() - rad,
                r.centerX() + rad, r.centerY() + rad
        );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to rowCount rows of 40dp, the same value as rowHeight. paddingTop
        // is not part of this height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(TimeUtils.dpToPx(getContext(), 40.0F) * rowCount, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items == null) return;
        if (items.isEmpty()) return;
        canvas.save();
        // indexAt undoes this shift by subtracting paddingTop from the touch y, so taps line up
        // with the drawn cells.
        canvas.translate(0, paddingTop);
        for (int i = 0; i < items.size(); i++) {
            DayCell dayInfo = items.get(i);
            Rect cell = cellRect(i);
            // The selection circle has a diameter of cellSize, 36dp, and is centred in the cell
            // whatever the cell's width.
            int rad = cellSize / 2;
            if (dayInfo.selected) {
                Rect square = squareAround(cell, rad);
                paint.setColor(0xFFE15151);
                canvas.drawOval(new RectF(square), paint);
            }

            // The shared paint was just set to the circle colour, so the text colour has to be set
            // again for every cell.
            int textColor = dayInfo.selected ? 0xFFffffff : 0xFF333333;
            paint.setColor(textColor);

            String text = dayInfo.text;
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centres the text vertically. For a cell from 0 to 40 with fm.top -30 and fm.bottom
            // 8, the baseline is (40 + 0 - 8 + 30) / 2 = 31.
            int baseline = (cell.bottom + cell.top - fm.bottom - fm.top) / 2;
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStrokeWidth(strokeWidthPx);
            paint.setTextSize(textSizePx);
            canvas.drawText(text, cell.centerX(), baseline, paint);
        }
        canvas.restore();
    }

    private Rect cellRect(int i) {
        int viewWidth = getMeasuredWidth();
        // The column width is a seventh of the measured width, with the remainder dropped. Cell i
        // sits in row i / 7 and column i mod 7, so index 9 is row 1, column 2.
        int perWidth = viewWidth / 7;
        int perHeight = rowHeight;
        int top = (i / 7) * perHeight;
        int left = (i - (i / 7) * 7) * perWidth;
        return new Rect(left, top, left + perWidth, top + perHeight);
    }


    private int indexAt(MotionEvent event) {
        int viewWidth = getMeasuredWidth();
        int x = (int) event.getX();
        int y = (int) event.getY() - paddingTop;

        // Before layout the measured width is 0, so every touch returns -1 and no cell changes.
        if (viewWidth > 0 && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                Rect rect = cellRect(i);
                if (rect.contains(x, y)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                handleTap(event);
                break;
            case MotionEvent.ACTION_DOWN:
                downIndex = indexAt(event);
                break;

        }
        super.onTouchEvent(event);
        // Returning true keeps the gesture on this view, so the ACTION_UP that follows an
        // ACTION_DOWN arrives here.
        return true;
    }

    private void handleTap(MotionEvent event) {
        upIndex = indexAt(event);
        // A cell toggles only when the finger goes down and comes up on the same cell. A press
        // that starts outside every cell leaves downIndex at -1 and changes nothing.
        if (items != null && downIndex < items.size() && downIndex >= 0) {
            if (downIndex == upIndex) {
                boolean selected = isCellSelected(downIndex);
                if (selected) {
                    deselect(downIndex);
                } else {
                    select(downIndex);
                }
            }
        }
        // The listener is called on every ACTION_UP, including ones that changed no cell.
        if (selectChangeListener != null) {
            selectChangeListener.onSelectChanged(this);
        }
    }

    public void select(int i) {
        if (items != null) {
            if (!(items.isEmpty()) && (i < items.size())) {
                DayCell info = items.get(i);
                info.selected = true;
                invalidate();
            }
        }
    }

    public void setSelect(int dayPosition) {
        if (items != null) {
            // Makes the given position the only selected cell by clearing every flag first. An
            // out-of-range position leaves the current selection as it was.
            if (!(items.isEmpty()) && dayPosition < items.size()) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).selected = false;
                }
                DayCell info = items.get(dayPosition);
                info.selected = true;
            }
            invalidate();
        }
    }

    public void clearSelection() {
        if (items != null) {
            if (!(items.isEmpty())) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).selected = false;
                }
            }
            invalidate();
        }
    }

    public void deselect(int i) {
        if (items != null) {
            if (!(items.isEmpty()) && (i < items.size())) {
                DayCell info = items.get(i);
                info.selected = false;
            }
            invalidate();
        }
    }


    public boolean isCellSelected(int i) {
        if (items == null) {
            return false;
        }
        return !(items.isEmpty()) && (i < items.size()) && items.get(i).selected;
    }

    public List getAllSelectedArray() {
        List resultArray = new ArrayList();
        int curPos;
        int checkPos = 1;
        if (items == null) {
            return resultArray;
        }
        int count = items.size();
        if (count > 0) {
            for (curPos = 0; curPos < count; curPos++) {
                if (items.get(curPos).selected) {
                    // Adding 1 makes each position match its label in month mode, so index 14 is
                    // reported as day 15. In week mode Sunday is reported as 1, and in year mode
                    // January is 1.
                    resultArray.add(Integer.valueOf(curPos + checkPos));
                }
            }
        }
        return resultArray;
    }

    public void setOnSelectChangeLis(OnSelectChangeListener listener) {
        this.selectChangeListener = listener;
    }

    public interface OnSelectChangeListener {
        void onSelectChanged(RepeatCalendarView repeatCalenderView);
    }
}
