package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of achievements, shown whole inside the scrolling page.
 */
public class AchievementGridView extends GridViewInScrollView {

    public AchievementGridView(Context context) {
        super(context);
    }

    public AchievementGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
