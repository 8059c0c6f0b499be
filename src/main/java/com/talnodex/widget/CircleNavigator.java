/*
 * Draws circleCount dots spaced four max radii apart and centred in the view. currentIndex, set by
 * onPageSelected, picks the dot drawn larger and in the selected colour. The same spacing maps a
 * released touch back to a dot index for the click listener. The colour and radius setters redraw
 * at once; setCircleCount does not redraw by itself.
 */
package com.talnodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page dots of a pager indicator: one dot per page, centred; the current page's dot is larger
 * and in the selected colour. Tapping a dot reports its index.
 */
public class CircleNavigator extends View implements IPagerNavigator {

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalCircleColor;
    private int selectedCircleColor;
    private int minRadius;
    private int maxRadius;
    private int circleCount;
    private int currentIndex;
    private OnCircleClickListener circleClickListener;

    public CircleNavigator(Context context) {
        super(context);
    }

    public void setNormalCircleColor(int color) {
        normalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        selectedCircleColor = color;
        invalidate();
    }

    public void setMinRadius(int radius) {
        minRadius = radius;
        invalidate();
    }

    public void setMaxRadius(int radius) {
        maxRadius = radius;
        invalidate();
    }

    public void setCircleCount(int count) {
        circleCount = count;
        // Keeps currentIndex within the new count: 5 with a count of 3 becomes 2, and a count of 0
        // gives 0.
        currentIndex = Math.min(currentIndex, Math.max(0, count - 1));
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        circleClickListener = listener;
    }

    private float spacing() {
        return maxRadius * 4f;
    }

    private float firstX() {
        // X of the first dot's centre. E.g. width 200, maxRadius 5, three dots: spacing is 20 and
        // the first x is 100 - 20 = 80, so the centres fall at 80, 100 and 120.
        return getWidth() / 2f - spacing() * (circleCount - 1) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            boolean selected = i == currentIndex;
            paint.setColor(selected ? selectedCircleColor : normalCircleColor);
            canvas.drawCircle(firstX() + i * spacing(), y, selected ? maxRadius : minRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && circleClickListener != null && circleCount > 0) {
            // Picks the nearest dot by rounding. With the numbers above, a release at x 108 gives
            // (108 - 80) / 20 = 1.4, which is index 1. Positions beyond the ends fall outside
            // 0..count-1 and are ignored.
            int index = Math.round((event.getX() - firstX()) / spacing());
            if (index >= 0 && index < circleCount) {
                circleClickListener.onClick(index);
            }
        }
        // Consuming every event, including the down, is what lets the up reach this view.
        return true;
    }

    @Override
    public void onAttachToMagicIndicator() {
        invalidate();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
