package com.talnodex.widget.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer of the home chart pager: pages beside the current one are drawn smaller and
 * fainter, growing as they come to the centre.
 */
public class ChartPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.6f;

    public ChartPageTransformer(Context context) {
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
