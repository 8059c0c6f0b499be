/*
 * Connects the three filter rows of the unsaleable goods screen to its click methods. The
 * constructor looks up each row in the source view, keeps it in a field and installs a listener
 * that calls onTimeClick, onWareHouseClick or onFilterClick on the target. unbind lets the base
 * class unbind first, then detaches those listeners and drops the references.
 */
package com.talnodex.report;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class JxcUnSaleableCommodityActivity_ViewBinding<T extends JxcUnSaleableCommodityActivity> extends JXCBaseReportDetailActivity_ViewBinding<T> {
    private View siftTimeView;
    private View siftStateView;
    private View siftFilterView;

    @UiThread
    public JxcUnSaleableCommodityActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // findRequiredView throws if the id is missing from the layout; the text names the bound
        // method in that error.
        view = Utils.findRequiredView(source, R.id.rl_sift_time, "method 'onTimeClick'");
        siftTimeView = view;
        // DebouncingOnClickListener ignores clicks that follow one another too quickly, so a
        // double tap opens one menu.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onTimeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_sift_state, "method 'onWareHouseClick'");
        siftStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onWareHouseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_sift_sift, "method 'onFilterClick'");
        siftFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFilterClick();
            }
        });
    }

    @Override
    public void unbind() {
        super.unbind();

        // Each listener is cleared before its field is nulled, so the views no longer reach the
        // target after unbinding.
        siftTimeView.setOnClickListener(null);
        siftTimeView = null;
        siftStateView.setOnClickListener(null);
        siftStateView = null;
        siftFilterView.setOnClickListener(null);
        siftFilterView = null;
    }
}
