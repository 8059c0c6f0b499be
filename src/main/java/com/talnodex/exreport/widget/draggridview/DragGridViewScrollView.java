package com.talnodex.exreport.widget.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that stops taking touches from its children while a DragGridView inside it drags.
 */
public class DragGridViewScrollView extends ScrollView {

    private boolean interceptTouchEvent = true;

    public DragGridViewScrollView(Context context) {
        super(context);
    }

    public DragGridViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        this.interceptTouchEvent = interceptTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouchEvent && super.onInterceptTouchEvent(ev);
    }
}
