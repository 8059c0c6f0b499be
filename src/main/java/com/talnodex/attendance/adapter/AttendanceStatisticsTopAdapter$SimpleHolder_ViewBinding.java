/*
 * Finds the four views of a SimpleHolder row inside its item view and stores them in the holder's
 * fields, then clears those fields on unbind. The constructor runs on the UI thread and must
 * finish before the holder reads any field. unbind works once, because it drops its target
 * reference.
 */
package com.talnodex.attendance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AttendanceStatisticsTopAdapter$SimpleHolder_ViewBinding<T extends AttendanceStatisticsTopAdapter.SimpleHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AttendanceStatisticsTopAdapter$SimpleHolder_ViewBinding(T target, View source) {
        this.target = target;

        // If a view id is absent or has another type, ButterKnife's findRequiredViewAsType throws,
        // and the description string names the field in that error.
        target.imgPicture = Utils.findRequiredViewAsType(source, R.id.img_picture, "field 'imgPicture'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgPicture = null;
        target.tvName = null;
        target.tvDesc = null;
        target.tvTime = null;

        // Dropping the target reference is what makes a repeated unbind detectable.
        this.target = null;
    }
}
