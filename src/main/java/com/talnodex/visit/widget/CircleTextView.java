/*
 * A TextView drawn on a red oval drawable, with its text centred both ways.
 */
package com.talnodex.visit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class CircleTextView extends TextView {

    private final Context context;

    public CircleTextView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute.
        this(context, attrs, -1);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        setBackgroundResource(R.drawable.shape_oval_red);
        setGravity(Gravity.CENTER);
    }
}
