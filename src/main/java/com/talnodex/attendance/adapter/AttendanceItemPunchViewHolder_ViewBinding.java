/*
 * Connects the ten view fields of an AttendanceItemPunchViewHolder, or a subclass, to the children
 * of the row view with the matching ids, and unbind clears the same ten fields. flStatus is looked
 * up only as a ViewGroup, so any container with that id satisfies it. Construction runs on the UI
 * thread, and construction fails unless every lookup succeeds.
 */
package com.talnodex.attendance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AttendanceItemPunchViewHolder_ViewBinding<T extends AttendanceItemPunchViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AttendanceItemPunchViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvTimePunch = Utils.findRequiredViewAsType(source, R.id.tv_time_punch, "field 'tvTimePunch'", TextView.class);
        target.tvTimeSet = Utils.findRequiredViewAsType(source, R.id.tv_time_set, "field 'tvTimeSet'", TextView.class);
        target.tvLoc = Utils.findRequiredViewAsType(source, R.id.tv_loc, "field 'tvLoc'", TextView.class);
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", ViewGroup.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        target.llLoc = Utils.findRequiredViewAsType(source, R.id.ll_loc, "field 'llLoc'", LinearLayout.class);
        target.ivLoc = Utils.findRequiredViewAsType(source, R.id.iv_loc, "field 'ivLoc'", ImageView.class);
        target.llDesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'llDesc'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the first call set target to null. After unbinding,
        // all of the holder's view fields are null and must not be used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivIcon = null;
        target.tvTimePunch = null;
        target.tvTimeSet = null;
        target.tvLoc = null;
        target.flStatus = null;
        target.tvDesc = null;
        target.ivImage = null;
        target.llLoc = null;
        target.ivLoc = null;
        target.llDesc = null;

        this.target = null;
    }
}
