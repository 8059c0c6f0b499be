/*
 * LinearLayoutManager whose smoothScrollToPosition uses a LinearSmoothScroller that caps the
 * distance used for timing at 3000px. A long jump therefore takes no longer than a 3000px scroll
 * at the default per-pixel speed. The scroll direction comes from this manager's own
 * computeScrollVectorForPosition.
 */
package com.talnodex.im.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.talnodex.log.Logs;

/**
 * 修改LinearLayoutManager的滑动速度
 */

public class FastLinearLayoutManager extends LinearLayoutManager {

    public FastLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            //返回：滑过dx像素所需的时间(ms)。
            //参与计算的距离最多取 3000px，从而缩短长距离滚动的时间
            @Override
            protected int calculateTimeForScrolling(int dx) {
                // Example: dx 5000 is timed as 3000 and dx 1200 stays 1200, so only scrolls beyond
                // 3000px get relatively faster.
                int time = dx > 3000 ? 3000 : dx;
                time = super.calculateTimeForScrolling(time);
                Logs.info("FastLinearLayoutManager","time:" + time );
                return time;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Uses this manager's vector so orientation and reverse layout set the scroll
                // direction.
                return FastLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            //返回：滑过1px时经历的时间(ms)。
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns the default speed unchanged, so only the distance cap alters timing.
                return super.calculateSpeedPerPixel(displayMetrics);
            }
        };
        // The target must be set before startSmoothScroll so the scroller knows which position to
        // reach.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }



}
