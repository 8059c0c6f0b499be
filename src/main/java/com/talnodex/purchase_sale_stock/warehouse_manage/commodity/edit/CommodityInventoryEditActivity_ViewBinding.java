/*
 * Wires the edit screen's views and click handlers onto CommodityInventoryEditActivity, in the
 * form ButterKnife.bind expects. The constructor looks up each required view in source and assigns
 * it to the activity's package-visible field. It also attaches debounced click listeners that call
 * onRightTopClicked and onBackClicked. unbind undoes all of it.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommodityInventoryEditActivity_ViewBinding<T extends CommodityInventoryEditActivity> implements Unbinder {
    protected T target;

    private View topRightTextView;
    private View topLeftTextView;

    @UiThread
    public CommodityInventoryEditActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The right header view is both bound to a field and given a click handler. It is
        // therefore kept in topRightTextView so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onRightTopClicked'");
        target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
        topRightTextView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
        // double tap does not start two saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRightTopClicked();
            }
        });
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        target.tvUpLable = Utils.findRequiredViewAsType(source, R.id.tv_up_lable, "field 'tvUpLable'", TextView.class);
        target.tvUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'tvUp'", EditText.class);
        target.tvDownLable = Utils.findRequiredViewAsType(source, R.id.tv_down_lable, "field 'tvDownLable'", TextView.class);
        target.tvDownUp = Utils.findRequiredViewAsType(source, R.id.tv_down_up, "field 'tvDownUp'", EditText.class);
        // The left header view is not stored in any activity field. Only the view is kept, so that
        // unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onBackClicked'");
        topLeftTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topRightText = null;
        target.topActivityName = null;
        target.tvUpLable = null;
        target.tvUp = null;
        target.tvDownLable = null;
        target.tvDownUp = null;

        // The anonymous listeners capture the activity. Clearing them stops the views from holding
        // on to it after unbind.
        topRightTextView.setOnClickListener(null);
        topRightTextView = null;
        topLeftTextView.setOnClickListener(null);
        topLeftTextView = null;

        this.target = null;
    }
}
