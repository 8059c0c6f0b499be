package com.talnodex.report.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PieListPoint whose dot takes half of the view's smaller side.
 */
public class PieListPointSmall extends PieListPoint {

    public PieListPointSmall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float getRadiusScale() {
        return 0.5f;
    }
}
