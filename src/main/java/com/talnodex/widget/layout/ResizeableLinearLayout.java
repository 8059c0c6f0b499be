package com.talnodex.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports its size changes (such as the keyboard opening or closing) to a
 * listener, so the page can show or hide parts that need room.
 */
public class ResizeableLinearLayout extends LinearLayout {

    public interface OnResizeListener {
        void updateSideBarVisibility(int w, int h, int oldw, int oldh);
    }

    private OnResizeListener resizeListener;

    public ResizeableLinearLayout(Context context) {
        super(context);
    }

    public ResizeableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResizeListener(OnResizeListener listener) {
        resizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resizeListener != null) {
            resizeListener.updateSideBarVisibility(w, h, oldw, oldh);
        }
    }
}
