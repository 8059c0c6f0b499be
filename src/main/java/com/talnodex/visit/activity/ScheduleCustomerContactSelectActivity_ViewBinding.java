/*
 * Binds the activity's annotated view fields to views in a layout and later clears them. The
 * constructor fills each field once from the source view. unbind reverses this and can succeed
 * only once, because it drops its reference to the target.
 */
package com.talnodex.visit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ScheduleCustomerContactSelectActivity_ViewBinding<T extends ScheduleCustomerContactSelectActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ScheduleCustomerContactSelectActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class; the
        // quoted text names the field in that error.
        target.topLeftImgBtn = Utils.findRequiredViewAsType(source, R.id.top_left_imgBtn, "field 'topLeftImgBtn'", TextView.class);
        target.topRightImgBtn = Utils.findRequiredViewAsType(source, R.id.top_right_imgBtn, "field 'topRightImgBtn'", TextView.class);
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.rvCustomerContacts = Utils.findRequiredViewAsType(source, R.id.rv_customer_contacts, "field 'rvCustomerContacts'", RecyclerView.class);
        target.btnSiftConfirm = Utils.findRequiredViewAsType(source, R.id.btn_sift_confirm, "field 'btnSiftConfirm'", Button.class);
        target.rvChoosed = Utils.findRequiredViewAsType(source, R.id.rv_choosed, "field 'rvChoosed'", RecyclerView.class);
        target.llSiftConfirm = Utils.findRequiredViewAsType(source, R.id.ll_sift_confirm, "field 'llSiftConfirm'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topLeftImgBtn = null;
        target.topRightImgBtn = null;
        target.topActivityName = null;
        target.rlTitle = null;
        target.rvCustomerContacts = null;
        target.btnSiftConfirm = null;
        target.rvChoosed = null;
        target.llSiftConfirm = null;

        // Dropping the target is what marks the bindings as cleared.
        this.target = null;
    }
}
