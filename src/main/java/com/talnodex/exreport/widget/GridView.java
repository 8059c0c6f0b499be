package com.talnodex.exreport.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of the quick-operation screens: a plain grid of operation cells.
 */
public class GridView extends android.widget.GridView {

    public GridView(Context context) {
        super(context);
    }

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
