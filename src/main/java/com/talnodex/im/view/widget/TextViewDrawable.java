/*
 * Lets compound drawables take a width and height from attributes instead of only their intrinsic
 * size, and places them by setting each drawable's bounds directly. Sizes and the centering flag
 * are read once in the constructor. Bounds are computed by setDrawableBounds, which both
 * onSizeChanged and the overridden setCompoundDrawablesWithIntrinsicBounds call before handing the
 * drawables to setCompoundDrawables, which keeps the bounds it is given. Line count and view width
 * feed the offsets, so bounds are only final once a size is known.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.talnodex.mgm.StyleableAttrs;

/*
 * TextView设置drawableLeft,top,right,bottom之后,默认为drawable.setBounds(0, 0,
 * width, height),而height,width分别为Drawalbe的intrinsieHeight 与instrinsicWidth,
 * 这里的设置使得我们能可以指定一个ShapeDrawable的宽度和高度,即设置Height与Width,没必要设置一个Bitmap,然后显示
 */

public class TextViewDrawable extends AppCompatTextView {

    /**
     * Requested pixel sizes per side; 0 means the drawable's intrinsic width or height is used
     * instead.
     */
    private int leftWidth;
    private int topWidth;
    private int rightWidth;
    private int bottomWidth;

    private int leftHeight;
    private int topHeight;
    private int rightHeight;
    private int bottomHeight;
    /**
     * When true, the drawables get no offset; when false, side drawables are shifted up and
     * top/bottom ones shifted left (see setDrawableBounds).
     */
    private boolean alignCenter = false;

    private int viewHeight;
    /**
     * Last width from onSizeChanged; stays 0 until the first layout, which changes the horizontal
     * offset of top and bottom drawables.
     */
    private int viewWidth;

    public TextViewDrawable(Context context,@Nullable AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        readAttributes(context, attrs, defStyle);
    }

    public TextViewDrawable(Context context) {
        this(context, null);
    }

    public TextViewDrawable(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Indices are positions in the styleable array, not side order: the bottom width is at 7 and
     * the bottom height at 6. Missing attributes default to 0 (use intrinsic size) and false.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle){
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.TextViewDrawable);
        leftWidth = a.getDimensionPixelSize(0, 0);
        topWidth = a.getDimensionPixelSize(1, 0);
        rightWidth = a.getDimensionPixelSize(2, 0);
        bottomWidth = a.getDimensionPixelSize(7, 0);
        leftHeight = a.getDimensionPixelSize(3, 0);
        topHeight = a.getDimensionPixelSize(4, 0);
        rightHeight = a.getDimensionPixelSize(5, 0);
        bottomHeight = a.getDimensionPixelSize(6, 0);
        alignCenter = a.getBoolean(8, false);
        a.recycle();
    }

    /**
     * Only stores the flag and redraws; existing bounds are recomputed the next time onSizeChanged
     * or setCompoundDrawablesWithIntrinsicBounds runs.
     */
    public void setAliganCenter(boolean alignCenter) {
        this.alignCenter = alignCenter;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        Drawable[] drawable = getCompoundDrawables();
        Drawable dLeft = drawable[0];
        Drawable dTop = drawable[1];
        Drawable dRight = drawable[2];
        Drawable dBottom = drawable[3];
        if (null != dLeft)
        {
            setDrawableBounds(dLeft, 0, leftWidth, leftHeight);
        }
        if (null != dTop)
        {
            setDrawableBounds(dTop, 1, topWidth, topHeight);
        }
        if (null != dRight)
        {
            setDrawableBounds(dRight, 2, rightWidth, rightHeight);
        }
        if (null != dBottom)
        {
            setDrawableBounds(dBottom, 3, bottomWidth, bottomHeight);
        }
        setCompoundDrawables(dLeft, dTop, dRight, dBottom);
    }

    /**
     * Any call made from the super constructor runs before readAttributes, while every size field
     * is still 0, so those drawables fall back to intrinsic size until onSizeChanged reapplies the
     * bounds.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@Nullable Drawable left,@Nullable Drawable top,@Nullable Drawable right,@Nullable Drawable bottom){
        if (null != left)
        {
            setDrawableBounds(left, 0, leftWidth, leftHeight);
        }
        if (null != top)
        {
            setDrawableBounds(top, 1, topWidth, topHeight);
        }
        if (null != right)
        {
            setDrawableBounds(right, 2, rightWidth, rightHeight);
        }
        if (null != bottom)
        {
            setDrawableBounds(bottom, 3, bottomWidth, bottomHeight);
        }
        setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * dIndex follows compound order: 0 left, 1 top, 2 right, 3 bottom. Bounds are offsets from
     * where TextView draws that drawable, so negative values move it up or left.
     */
    private void setDrawableBounds(Drawable drawable, int dIndex, int width,
                                   int height)
    {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        if (0 == width)
            width = drawable.getIntrinsicWidth();
        if (0 == height)
            height = drawable.getIntrinsicHeight();
        switch (dIndex)
        {
            case 0:
            {
                left = 0;
                right = left + width;
                if (alignCenter)
                    top = 0;
                else
                    top = -getLineCount() * getLineHeight() / 2 + getLineHeight() / 2;
                bottom = top + height;
                break;
            }
            case 1:
            {
                top = 0;
                bottom = top + height;
                if (alignCenter)
                    left = 0;
                else
                    left = -viewWidth / 2 + width / 2;
                right = left + width;

                break;
            }
            case 2:
            {
                left = 0;
                right = left + width;
                if (alignCenter)
                    top = 0;
                else
                    top = -getLineCount() * getLineHeight() / 2 + getLineHeight() / 2;
                bottom = top + height;
                break;
            }
            case 3:
            {
                top = 0;
                bottom = top + height;
                if (alignCenter)
                    left = 0;
                else
                    left = -viewWidth / 2 + width / 2;
                right = left + width;

                break;
            }
        }
        drawable.setBounds(left, top, right, bottom);
    }

}
