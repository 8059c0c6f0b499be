/*
 * Connects the activity's annotated fields to views found in the source view, and fails at once if
 * a required id is missing or has the wrong type. The four clickable views also get debounced
 * listeners that forward to target.onClick. unbind undoes all of this: it nulls the fields,
 * detaches the listeners, and throws if it is called a second time.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class BarCodeSettingActivity_ViewBinding<T extends BarCodeSettingActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listeners from the four clickable views.
     */
    private View viewTopLeftText;
    private View viewTopRightText;
    private View viewSelectAll;
    private View viewScan;

    @UiThread
    public BarCodeSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string is put into the exception that is thrown when this id is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
        target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
        viewTopLeftText = view;
        // A debounced listener drops repeat taps that arrive before the previous one has been
        // handled, so a double tap does not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
        target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
        viewTopRightText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views with no click handling are found and cast in one call.
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
        target.tvSingleCode = Utils.findRequiredViewAsType(source, R.id.tv_single_code, "field 'tvSingleCode'", EditText.class);
        target.etSingleBar = Utils.findRequiredViewAsType(source, R.id.et_single_bar, "field 'etSingleBar'", EditText.class);
        target.llSingleBarCode = Utils.findRequiredViewAsType(source, R.id.ll_single_bar_code, "field 'llSingleBarCode'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.cb_select_all, "field 'cbSelectAll' and method 'onClick'");
        target.cbSelectAll = Utils.castView(view, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
        viewSelectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rvBarCodes = Utils.findRequiredViewAsType(source, R.id.rv_bar_codes, "field 'rvBarCodes'", RecyclerView.class);
        target.llMultiBarCode = Utils.findRequiredViewAsType(source, R.id.ll_multi_bar_code, "field 'llMultiBarCode'", LinearLayout.class);
        target.tvAlertView = Utils.findRequiredViewAsType(source, R.id.tv_alert_view, "field 'tvAlertView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.scan_iv, "field 'ivScan' and method 'onClick'");
        target.ivScan = Utils.castView(view, R.id.scan_iv, "field 'ivScan'", ImageView.class);
        viewScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropping these references stops the activity from holding on to the view tree after
        // unbinding.
        target.topLeftText = null;
        target.topRightText = null;
        target.topActivityName = null;
        target.topContainer = null;
        target.tvSingleCode = null;
        target.etSingleBar = null;
        target.llSingleBarCode = null;
        target.cbSelectAll = null;
        target.rvBarCodes = null;
        target.llMultiBarCode = null;
        target.tvAlertView = null;
        target.ivScan = null;

        // The listeners capture target, so they are removed before the view references are
        // dropped.
        viewTopLeftText.setOnClickListener(null);
        viewTopLeftText = null;
        viewTopRightText.setOnClickListener(null);
        viewTopRightText = null;
        viewSelectAll.setOnClickListener(null);
        viewSelectAll = null;
        viewScan.setOnClickListener(null);
        viewScan = null;

        // A null target marks the bindings as cleared for the check at the top.
        this.target = null;
    }
}
