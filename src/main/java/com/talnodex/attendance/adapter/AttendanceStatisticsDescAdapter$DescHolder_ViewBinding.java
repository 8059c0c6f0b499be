/*
 * Binds a DescHolder's left and description text fields to the tv_left and tv_desc views of an
 * inflated description row, failing if either is missing or not a TextView. unbind sets both
 * fields and the target to null, so a second call throws IllegalStateException.
 */
package com.talnodex.attendance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AttendanceStatisticsDescAdapter$DescHolder_ViewBinding<T extends AttendanceStatisticsDescAdapter.DescHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AttendanceStatisticsDescAdapter$DescHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvLeft = null;
        target.tvDesc = null;

        this.target = null;
    }
}
