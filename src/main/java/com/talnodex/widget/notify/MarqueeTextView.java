/*
 * Draws a single line of text that scrolls left in steps driven by Handler messages on the main
 * looper. Each tick moves the drawing x by scrollStep and, while scrolling is on, sets up the next
 * tick after scrollDelay ms. When the text plus gap has passed fully out, the position goes back
 * to 0 and the next tick waits pauseDelay ms. start, stop and the attach and detach callbacks
 * start or cancel these ticks, and at most one tick is pending at any time. Attributes from XML
 * can override each default before the paint is built.
 */
package com.talnodex.widget.notify;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.StringRes;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talnodex.mgm.StyleableAttrs;

public class MarqueeTextView extends View implements Tickable {

    /**
     * 间隔
     */
    private float gap = 50f;
    /**
     * 滚动延迟时间
     */
    private int scrollDelay = 30;
    /**
     * 暂停时间
     */
    private int pauseDelay = 2000;
    /**
     * 滚动位移
     */
    private float scrollStep = 1f;
    /**
     * 滚动位置，initial 0, range <= 0
     */
    private float scrollPosition;
    /**
     * 是否滚动
     */
    private boolean scrolling = false;
    /**
     * 显示的文字
     */
    private String text = "";

    private float textSize = 12f;
    private int textColor = Color.BLACK;

    /**
     * Each view has its own handler, so removing TICK messages affects only this view's ticks.
     */
    private Handler handler;
    private TextPaint paint;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before the paint takes the color and size, and the handler must
     * exist before any tick is scheduled.
     */
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);

        handler = new MarqueeHandler();

        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSize);

        if (scrolling && !TextUtils.isEmpty(text)) {
            scheduleTick(pauseDelay);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Each index is read only when it is set in XML; otherwise the field keeps the default
        // above. The indices follow the order of the styleable array.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.MarqueeTextView);
        if (ta != null) {
            if (ta.hasValue(0)) {
                gap = ta.getFloat(0, gap);
            }
            if (ta.hasValue(1)) {
                scrollDelay = ta.getInt(1, scrollDelay);
            }
            if (ta.hasValue(2)) {
                pauseDelay = ta.getInt(2, pauseDelay);
            }
            if (ta.hasValue(3)) {
                scrollStep = ta.getFloat(3, scrollStep);
            }
            if (ta.hasValue(4)) {
                scrolling = ta.getBoolean(4, scrolling);
            }
            if (ta.hasValue(5)) {
                text = ta.getString(5);
            }
            if (ta.hasValue(6)) {
                textSize = ta.getDimension(6, textSize);
            }
            if (ta.hasValue(7)) {
                textColor = ta.getColor(7, textColor);
            }

            ta.recycle();
        }
    }

    public final void setText(@StringRes int resId) {
        CharSequence text = getContext().getResources().getText(resId);
        setText(text);
    }

    public final void setText(CharSequence text) {
        String str = text == null ? "" : text.toString();
        // Skips relayout when the text is unchanged. A change requests layout, because the
        // measured width depends on the text; the scroll position is kept.
        if (!str.equals(this.text)) {
            this.text = str;

            requestLayout();
            invalidate();
        }
    }

    /**
     * Set the default text size to the given value, interpreted as "scaled
     * pixel" units.  This size is adjusted based on the current density and
     * user font size preference.
     *
     * @param size The scaled pixel size.
     */
    public void setTextSize(float size) {
        applyTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }


    /**
     * Apply a text size in the given unit to this view's paint.
     *
     * @param unit The units the text size is interpreted in
     * @param size The size in the given unit.
     */
    public void applyTextSize(int unit, float size) {
        final Context c = getContext();
        final Resources r = c == null ? Resources.getSystem() : c.getResources();
        // Converts the value to pixels with the display metrics, falling back to the system
        // resources when there is no context.
        setRawTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
    }

    private void setRawTextSize(float size) {
        if (size != paint.getTextSize()) {
            paint.setTextSize(size);

            requestLayout();
            invalidate();
        }
    }

    public void setTextColor(int color) {
        if (color != paint.getColor()) {
            paint.setColor(color);
            invalidate();
        }
    }

    public void start() {
        // Restarts from position 0 and waits one pause before the first step.
        startWithDelay(pauseDelay);
    }

    public void startWithDelay(int delay) {
        scrollPosition = 0;
        scrolling = true;
        scheduleTick(delay);
    }

    public void stop() {
        scrollPosition = 0;
        // Resetting the position and redrawing puts the text back at its start immediately.
        scrolling = false;

        cancelScheduled();

        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // turn on scrolling when attached
        if (!TextUtils.isEmpty(text) && scrolling) {
            // Resumes ticking after a pause if scrolling was on when the view was detached; the
            // scroll position kept from before is not reset.
            scheduleTick(pauseDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops ticks while off screen. The scrolling flag stays set, so reattaching resumes them.
        cancelScheduled();
    }

    private void scheduleTick(int delay) {
        // Removing any pending tick first keeps only one tick pending; the message carries this
        // view, which the handler ticks.
        cancelScheduled();
        Message message = handler.obtainMessage(MarqueeHandler.TICK);
        message.obj = this;
        handler.sendMessageDelayed(message, delay);
    }

    private void cancelScheduled() {
        if (handler.hasMessages(MarqueeHandler.TICK)) {
            handler.removeMessages(MarqueeHandler.TICK);
        }
    }

    /**
     * measure
     *
     * @param widthMeasureSpec width defined by parent element
     * @param heightMeasureSpec height defined by parent element
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = desiredWidth;
        int height = desiredHeight;
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                // Rounds the text width to the nearest pixel; for example, 120.4 becomes 120.
                // Under AT_MOST it is capped at the offered size.
                width = Math.min(desiredWidth, (int) (paint.measureText(text) + 0.5));
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
                width = (int) (paint.measureText(text) + 0.5);
                break;
        }

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                // Height is the text size in pixels, rounded, and is not capped by the offered
                // size.
                height = (int) (paint.getTextSize() + 0.5);
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
                height = (int) (paint.getTextSize() + 0.5);
                break;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(text)) {
            // center the text vertically
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = fm.ascent + fm.descent;
            // Ascent is negative, so this puts the baseline where the glyphs are centered.
            // Example: height 40, ascent -28 and descent 8 give a baseline at 30, so the glyphs
            // span 2 to 38.
            float y = (getMeasuredHeight() - textHeight) / 2;

            canvas.drawText(text, scrollPosition, y, paint);
        }
    }

    /**
     * Example: with a text width of 200, a gap of 50 and a step of 1, the position goes 0, -1, …
     * down to -251. At -251 its absolute value exceeds 250, so it resets to 0, and the next tick
     * waits the pause delay.
     */
    @Override
    public void tick() {
        //移动偏移
        if (Math.abs(scrollPosition) > paint.measureText(text) + gap) {
            scrollPosition = 0;

            invalidate();

            if (scrolling) { // 判断是否开启了自动滚动
                scheduleTick(pauseDelay);
            }
        } else {
            scrollPosition -= scrollStep;

            invalidate();

            if (scrolling) { // 判断是否开启了自动滚动
                scheduleTick(scrollDelay);
            }
        }
    }

    private static class MarqueeHandler extends Handler {
        static final int TICK = 200;

        MarqueeHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // The message object is the view that scheduled the tick; only the TICK code is
            // handled.
            switch (msg.what) {
                case TICK:
                    ((Tickable) msg.obj).tick();
                    break;
            }
        }
    }
}
