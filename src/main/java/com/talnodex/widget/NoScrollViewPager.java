package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ViewPager that the user cannot swipe; pages change from code only.
 */
public class NoScrollViewPager extends IndexViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
        setScanScroll(false);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScanScroll(false);
    }
}
