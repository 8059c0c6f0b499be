/*
 * Binds ScanLoginSettingActivity to its layout: three view fields are filled, and the notification
 * toggle, close text and logout button all route clicks to target.onClick, which tells them apart
 * by view id. Listener references are held here so unbind can detach all three clickable views
 * after clearing the target's fields.
 */
package com.talnodex.scan.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ScanLoginSettingActivity_ViewBinding<T extends ScanLoginSettingActivity> implements Unbinder {
    protected T target;

    private View toggleNotificationView;
    private View closeView;
    private View pcLogoutView;

    @UiThread
    public ScanLoginSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.ivPcImage = Utils.findRequiredViewAsType(source, R.id.iv_pc_image, "field 'ivPcImage'", ImageView.class);
        target.tvNotificationStatus = Utils.findRequiredViewAsType(source, R.id.tv_notification_status, "field 'tvNotificationStatus'", TextView.class);
        // The toggle is looked up once and used both as the tvToggleNotification field and as a
        // click source.
        View view = Utils.findRequiredView(source, R.id.tv_toggle_notification, "field 'tvToggleNotification' and method 'onClick'");
        target.tvToggleNotification = Utils.castView(view, R.id.tv_toggle_notification, "field 'tvToggleNotification'", TextView.class);
        toggleNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_close and bt_pc_logout are bound for clicks only; the activity holds no field for
        // them.
        view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_pc_logout, "method 'onClick'");
        pcLogoutView = view;
        // Each listener forwards the clicked view, so the switch on its id in onClick picks close,
        // logout or toggle.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivPcImage = null;
        target.tvNotificationStatus = null;
        target.tvToggleNotification = null;

        toggleNotificationView.setOnClickListener(null);
        toggleNotificationView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        pcLogoutView.setOnClickListener(null);
        pcLogoutView = null;

        this.target = null;
    }
}
