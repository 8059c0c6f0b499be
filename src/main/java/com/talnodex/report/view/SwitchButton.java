/*
 * Draws switchCount equal, outlined tabs across the view and fills the tab at mCurrentPosition,
 * whose text takes the checked color of textColor. A finished tap selects the tab under the finger
 * and redraws, and it calls the listener only when the position changed. setCurrentPosition
 * changes the selection without calling the listener.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of equal tabs in one outlined bar; the checked tab is filled. A tap on another tab checks
 * it and tells the listener its position.
 */
public class SwitchButton extends View {

    public interface OnChangeListener {
        void onPositionChanged(int position);
    }

    /**
     * These state sets pick text colors from textColor: the checked tab uses the state_checked
     * color and the others the color with no states, with the default color as fallback.
     */
    private static final int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};
    private static final int[] NORMAL_STATE = new int[]{};

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    /**
     * The tab count does not depend on textArray: tabs without a text are drawn empty, and texts
     * past the count are not drawn.
     */
    private int switchCount = 2;
    private CharSequence[] textArray = new CharSequence[0];
    private ColorStateList textColor = ColorStateList.valueOf(Color.parseColor("#666666"));
    private int mCurrentPosition;
    private OnChangeListener onChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#4a82e1"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#e6e8ea"));
        strokePaint.setStrokeWidth(1);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(13f);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public int getmCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * The position is stored as given; one outside 0..switchCount-1 leaves every tab unfilled.
     */
    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
        invalidate();
    }

    public void setCheckedColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setSwitchCount(int switchCount) {
        this.switchCount = switchCount;
        invalidate();
    }

    public void setTextArray(CharSequence[] textArray) {
        this.textArray = textArray == null ? new CharSequence[0] : textArray;
        invalidate();
    }

    /**
     * The text size in sp.
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setTextColor(ColorStateList textColor) {
        this.textColor = textColor;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP selects a tab, but every event returns true, so the view keeps the
        // gesture after ACTION_DOWN and receives the up event.
        if (event.getAction() == MotionEvent.ACTION_UP && switchCount > 0 && getWidth() > 0) {
            // Maps x to a tab and clamps it, since an up event can land outside the view. Example:
            // with width 300 and 3 tabs, x 250 gives 250*3/300 = 2.5, so tab 2; x 320 gives 3,
            // which is clamped to 2.
            int position = Math.min(switchCount - 1, Math.max(0, (int) (event.getX() * switchCount / getWidth())));
            if (position != mCurrentPosition) {
                setCurrentPosition(position);
                if (onChangeListener != null) {
                    onChangeListener.onPositionChanged(position);
                }
            }
            // Runs on every up event, even when the position did not change.
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (switchCount <= 0) {
            return;
        }
        // Insets the rectangles by half the stroke width so the outline is not cut off at the view
        // edges.
        float half = strokePaint.getStrokeWidth() / 2;
        float tabWidth = (getWidth() - 2 * half) / switchCount;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Shifts the baseline by half of ascent plus descent so the text is centered vertically in
        // the tab.
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < switchCount; i++) {
            rect.set(half + tabWidth * i, half, half + tabWidth * (i + 1), getHeight() - half);
            boolean checked = i == mCurrentPosition;
            // The fill is drawn before the outline so the outline stays visible on the checked
            // tab.
            if (checked) {
                canvas.drawRect(rect, fillPaint);
            }
            canvas.drawRect(rect, strokePaint);
            if (i < textArray.length && textArray[i] != null) {
                textPaint.setColor(textColor.getColorForState(checked ? CHECKED_STATE : NORMAL_STATE,
                        textColor.getDefaultColor()));
                String text = textArray[i].toString();
                canvas.drawText(text, rect.centerX(), baseline, textPaint);
            }
        }
    }
}
