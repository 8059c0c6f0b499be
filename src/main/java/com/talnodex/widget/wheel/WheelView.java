/*
 * Draws item texts as a vertical column centred on the current item, and turns it by finger drags.
 * Each move adds to offset, the pixel shift of the rows; once the shift reaches half a row,
 * currentItem steps by one and offset loses a whole row, so the current item stays the one nearest
 * the middle. On lift or cancel, offset drops to zero, which snaps that item to the centre.
 * Listeners hear the finish only if a move already sent the start. Measuring, touch and drawing
 * all use the row height from itemHeight().
 */
package com.talnodex.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.talnodex.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: dragging turns it, and on release it settles on the item nearest
 * the middle, which becomes the current item. Listeners hear when turning starts and ends.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint();
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<>();
    private ArrayWheelAdapter<?> viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem;
    /**
     * Pixel shift of every row from its resting place; positive moves rows down, and onTouchEvent
     * keeps it within about half a row height either way.
     */
    private float offset;
    private float lastY;
    /**
     * Set by the first move of a drag and cleared when it ends, so each start and finish callback
     * fires once per drag.
     */
    private boolean scrolling;
    private boolean drawShadows = true;
    private Drawable foreground;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        shadowPaint.setColor(0x33000000);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        viewAdapter = adapter;
        // Clamps the kept index into the new range; an empty adapter gives min(i, -1), then max
        // with 0, so the index becomes 0.
        currentItem = Math.max(0, Math.min(currentItem, count() - 1));
        offset = 0;
        invalidate();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Indexes out of range are clamped, not rejected; with no items the call does nothing.
        if (count() > 0) {
            currentItem = Math.max(0, Math.min(index, count() - 1));
            offset = 0;
            invalidate();
        }
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /** Drawable over the middle row, marking the current item. */
    public void setWheelForeground(int resource) {
        foreground = getResources().getDrawable(resource);
        invalidate();
    }

    private int count() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private float itemHeight() {
        float size = viewAdapter != null && viewAdapter.getTextSize() > 0 ? viewAdapter.getTextSize() : textPaint.getTextSize();
        // Example: paint at 32 px and no adapter size gives rows of 70.4 px. onDraw copies the
        // adapter size into the paint, so the height can change after the first draw.
        return Math.max(size, textPaint.getTextSize()) * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    // The list is copied, so a listener may add listeners while it is being called
                    // without breaking the loop.
                    for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Example with 44 px rows at item 3: dragging 50 px down gives steps round(50/44)
                // = 1, target 2 and offset 50 - 44 = 6, so item 2 now sits 6 px below the centre.
                int steps = Math.round(offset / itemHeight());
                if (steps != 0) {
                    int target = Math.max(0, Math.min(currentItem - steps, count() - 1));
                    offset -= (currentItem - target) * itemHeight();
                    currentItem = target;
                    // At the first or last item no further step is possible, so the shift is held
                    // to half a row and the drag can overshoot only that far.
                    if (target == 0 || target == count() - 1) {
                        offset = Math.max(-itemHeight() / 2, Math.min(itemHeight() / 2, offset));
                    }
                }
                invalidate();
                return true;
            default:
                // Any other action, such as lift or cancel, ends the gesture.
                offset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        if (viewAdapter != null) {
            textPaint.setColor(viewAdapter.getTextColor());
            if (viewAdapter.getTextSize() > 0) {
                textPaint.setTextSize(viewAdapter.getTextSize());
            }
        }
        // One extra row is drawn past each edge, so rows sliding in during a drag are already
        // painted; with 5 visible items, 7 rows are tried, and indexes outside the adapter are
        // skipped.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count()) {
                continue;
            }
            float y = centerY + (i - currentItem) * itemHeight + offset;
            // Subtracting half of ascent plus descent moves the baseline so the text is centred
            // vertically on y.
            canvas.drawText(viewAdapter.getItemText(i).toString(), getWidth() / 2f,
                    y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
        if (foreground != null) {
            foreground.setBounds(0, (int) (centerY - itemHeight / 2), getWidth(), (int) (centerY + itemHeight / 2));
            foreground.draw(canvas);
        }
        if (drawShadows) {
            // Shades everything outside the middle three rows, which reach 1.5 row heights from
            // the centre.
            canvas.drawRect(0, 0, getWidth(), centerY - itemHeight * 1.5f, shadowPaint);
            canvas.drawRect(0, centerY + itemHeight * 1.5f, getWidth(), getHeight(), shadowPaint);
        }
    }
}
