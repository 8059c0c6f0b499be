/*
 * Binds the four TextViews that WorkExecuteRecordWorkViewHolder marks with @BindView. The
 * constructor looks each one up by id in the row view and stores it in the holder. unbind nulls
 * those fields and drops the holder reference.
 */
package com.talnodex.report.saleworkexecute;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class WorkExecuteRecordWorkViewHolder_ViewBinding<T extends WorkExecuteRecordWorkViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public WorkExecuteRecordWorkViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view that is not a TextView makes the lookup fail with an error naming
        // the field.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvEmployee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tvEmployee'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws, because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvName = null;
        target.tvTag = null;
        target.tvTime = null;
        target.tvEmployee = null;

        this.target = null;
    }
}
