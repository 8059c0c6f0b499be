/*
 * A ViewPager that sets its height to the tallest of its children instead of the current page's
 * height. The two-argument constructor reads an optional cap on how many children to consider.
 * onMeasure then measures up to that many children with unbounded height and takes the maximum. It
 * forces that maximum as an exact height spec before handing off to ViewPager. While no child
 * reports any height, it schedules another layout pass half a second later.
 */
package com.talnodex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.mgm.StyleableAttrs;

/**
 * 测量viewpager中对应的pager肉体的最大值,安卓默认只会以当前view的高度显示，切换到其他view的时候不会显示全
 */
public class AutoMatchHeightViewPager extends ViewPager {

    // value wasn't in xml
    private int maxChildren = -1;
    private Context context;

    public AutoMatchHeightViewPager(Context context) {
        super(context);
    }

    public AutoMatchHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.AutoMatchHeightViewPager);
        int N = array.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attrIndex = array.getIndex(i);

            switch (attrIndex) {

                // Styleable index 0 is read as the child cap; the -1 fallback matches the field
                // default meaning no cap.
                case 0:
                    maxChildren = array.getInt(attrIndex, -1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cap example: with 5 children and maxChildren 3 only the first 3 are measured; with
        // maxChildren -1 all 5 are.
        int childCount = maxChildren == -1 ? getChildCount() : getChildCount() >
                maxChildren ? maxChildren : getChildCount();
        int height = 0;
        for (int index = 0; index < childCount; index++) {
            View view = getChildAt(index);
            // An UNSPECIFIED height lets each page report its natural height rather than being
            // limited by the pager's own spec.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = view.getMeasuredHeight();
            height = h > height ? h : height;
        }
        // Zero height means no measured page content yet; requestLayout after 500 ms retries, and
        // this repeats each pass while the height stays zero.
        if (height == 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            }, 500);
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
