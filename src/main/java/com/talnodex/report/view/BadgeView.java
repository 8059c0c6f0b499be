package com.talnodex.report.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small text badge on a rounded, filled background.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /**
     * Fills the background with the color, its corners rounded by the radius in dp.
     */
    public void setRoundBackground(int radiusDp, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp,
                getResources().getDisplayMetrics()));
        setBackgroundDrawable(background);
    }
}
