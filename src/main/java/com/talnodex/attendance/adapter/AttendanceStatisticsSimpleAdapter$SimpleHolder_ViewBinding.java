/*
 * Binds a SimpleHolder's single left text field to the tv_left view of an inflated single-line
 * row, failing if the view is missing or not a TextView. unbind sets that field and the target to
 * null, so calling it again throws IllegalStateException.
 */
package com.talnodex.attendance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AttendanceStatisticsSimpleAdapter$SimpleHolder_ViewBinding<T extends AttendanceStatisticsSimpleAdapter.SimpleHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AttendanceStatisticsSimpleAdapter$SimpleHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvLeft = null;

        this.target = null;
    }
}
