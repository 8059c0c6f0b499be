/*
 * A CoordinatorLayout scrolling behaviour that takes over measuring only for a child whose height
 * is MATCH_PARENT and that depends on an AppBarLayout which has already been laid out. The child's
 * height is capped at the parent height minus the app bar's measured height plus its total scroll
 * range. For example, a 1000px parent and a 300px app bar that can scroll 200px give at most
 * 900px. In every other case it returns false and leaves measuring to the default.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Measures a match_parent child to at most the height left below the AppBarLayout plus its scroll range.
 */
public class PatchedScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
    public PatchedScrollingViewBehavior() {
    }

    public PatchedScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed,
                                  int parentHeightMeasureSpec, int heightUsed) {
        if (child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            final List<View> dependencies = parent.getDependencies(child);
            if (!dependencies.isEmpty()) {
                final AppBarLayout appBar = findAppBarLayout(dependencies);
                if (appBar != null && ViewCompat.isLaidOut(appBar)) {
                    // The child follows the app bar's fitsSystemWindows setting, so both handle
                    // system insets the same way.
                    if (ViewCompat.getFitsSystemWindows(appBar)) {
                        ViewCompat.setFitsSystemWindows(child, true);
                    }

                    final int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                    // Set child view height based on parent height
                    final int height = availableHeight - appBar.getMeasuredHeight()
                            + appBar.getTotalScrollRange();
                    int heightMeasure = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
                    parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                            heightMeasure, heightUsed);
                    // Returning true tells the CoordinatorLayout the child is already measured.
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the first AppBarLayout among the dependencies, or null when there is none.
     */
    private static AppBarLayout findAppBarLayout(List<View> views) {
        int i = 0;

        for (int z = views.size(); i < z; ++i) {
            View view = views.get(i);
            if (view instanceof AppBarLayout) {
                return (AppBarLayout) view;
            }
        }

        return null;
    }
}
