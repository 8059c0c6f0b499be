package com.talnodex.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

/**
 * A LinearLayout that can be collapsed to a fixed height, hiding what lies below it. With auto
 * expand on, content that fits in the collapsed height is never cut. The listener hears each
 * change between the two states.
 */
public class CollapsibleLinearLayout extends LinearLayout {

    private static final int COLLAPSED_HEIGHT_DP = 96;

    public interface ActionListener {
        void onStateChanged(boolean collapse);
    }

    private final int collapsedHeight;
    private boolean collapse;
    private boolean autoExpand;
    private ActionListener actionListener;

    public CollapsibleLinearLayout(Context context) {
        this(context, null);
    }

    public CollapsibleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        collapsedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, COLLAPSED_HEIGHT_DP,
                getResources().getDisplayMetrics());
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
        requestLayout();
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public boolean isCollapse() {
        return collapse;
    }

    public void setCollapse(boolean collapse) {
        if (this.collapse == collapse) {
            return;
        }
        this.collapse = collapse;
        requestLayout();
        if (actionListener != null) {
            actionListener.onStateChanged(collapse);
        }
    }

    public void collapse() {
        setCollapse(true);
    }

    public void toggle() {
        setCollapse(!collapse);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (collapse && getMeasuredHeight() > collapsedHeight) {
            setMeasuredDimension(getMeasuredWidth(), collapsedHeight);
        } else if (collapse && autoExpand) {
            // Everything fits: nothing is hidden, so the layout counts as expanded.
            collapse = false;
            if (actionListener != null) {
                actionListener.onStateChanged(false);
            }
        }
    }
}
