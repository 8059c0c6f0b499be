/*
 * Looks up each view a punch row needs in the inflated row view by resource id, casts it to the
 * declared widget type and stores it in the matching field of the target holder. unbind later sets
 * all nine fields to null and drops the target. Construction belongs on the UI thread, and unbind
 * works once per binding.
 */
package com.talnodex.attendance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AttendanceItemPunchInvalidViewHolder_ViewBinding<T extends AttendanceItemPunchInvalidViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AttendanceItemPunchInvalidViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails during construction if the id is missing from the layout or the view
        // is not of the given class; the quoted field name identifies the field in that failure.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvTimePunch = Utils.findRequiredViewAsType(source, R.id.tv_time_punch, "field 'tvTimePunch'", TextView.class);
        target.tvTimeSet = Utils.findRequiredViewAsType(source, R.id.tv_time_set, "field 'tvTimeSet'", TextView.class);
        target.tvLoc = Utils.findRequiredViewAsType(source, R.id.tv_loc, "field 'tvLoc'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        target.llLoc = Utils.findRequiredViewAsType(source, R.id.ll_loc, "field 'llLoc'", LinearLayout.class);
        target.ivLoc = Utils.findRequiredViewAsType(source, R.id.iv_loc, "field 'ivLoc'", ImageView.class);
        target.lldesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'lldesc'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivIcon = null;
        target.tvTimePunch = null;
        target.tvTimeSet = null;
        target.tvLoc = null;
        target.tvDesc = null;
        target.ivImage = null;
        target.llLoc = null;
        target.ivLoc = null;
        target.lldesc = null;

        this.target = null;
    }
}
