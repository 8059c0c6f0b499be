package com.talnodex.im.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talnodex.widget.GridViewInScrollView;

/**
 * The full-height grid under the name the IM and work screens use.
 */
public class ExpandGridView extends GridViewInScrollView {

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
