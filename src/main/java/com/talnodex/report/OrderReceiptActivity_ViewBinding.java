/*
 * Binds the order receipt screen's keyword field, two row views and refresh views from the
 * inflated layout, and routes taps on three filter areas to the activity's time, pay-status and
 * filter handlers. The constructor runs the parent binding first and then looks up each required
 * view by id; the quoted description names the field or method in the error if a view is missing.
 * The three clickable views are kept in fields so unbind can detach their listeners. unbind clears
 * the target's fields and these references, so it is meant to run once per binding.
 */
package com.talnodex.report;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.RowView;
import com.talnodex.widget.ClearEditText;

public class OrderReceiptActivity_ViewBinding<T extends OrderReceiptActivity> extends JXCBaseReportDetailActivity_ViewBinding<T> {

    /**
     * Held only so unbind can remove the click listener set on it.
     */
    private View timeView;

    private View payStatusView;

    private View filterView;

    @UiThread
    public OrderReceiptActivity_ViewBinding(final T target, View source) {
        super(target, source);
        target.et_keyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'et_keyword'", ClearEditText.class);
        target.rowView1 = Utils.findRequiredViewAsType(source, R.id.row_view1, "field 'rowView1'", RowView.class);
        target.rowView2 = Utils.findRequiredViewAsType(source, R.id.row_view2, "field 'rowView2'", RowView.class);
        target.click_refresh_layout = Utils.findRequiredView(source, R.id.click_refresh_parent, "field 'click_refresh_layout'");
        target.click_refresh_btn = Utils.findRequiredView(source, R.id.tv_click_refresh, "field 'click_refresh_btn'");

        View view;
        view = Utils.findRequiredView(source, R.id.rl_sift_time, "method 'onTimeClick'");
        timeView = view;
        // Butter Knife's debouncing listener drops taps that follow too closely on one already
        // handled, so a quick double tap opens the time picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onTimeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_sift_state, "method 'onPayStatusClick'");
        payStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPayStatusClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_sift_sift, "method 'onFilterClick'");
        filterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFilterClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local before super.unbind runs, so the lines below use the reference held on
        // entry.
        T target = this.target;

        super.unbind();
        target.et_keyword = null;
        target.rowView1 = null;
        target.rowView2 = null;
        target.click_refresh_layout = null;
        target.click_refresh_btn = null;
        // Listeners are removed before the field is nulled; clearing the field first would leave
        // no way to reach the view.
        this.timeView.setOnClickListener(null);
        this.timeView = null;
        this.payStatusView.setOnClickListener(null);
        this.payStatusView = null;
        this.filterView.setOnClickListener(null);
        this.filterView = null;
    }
}
