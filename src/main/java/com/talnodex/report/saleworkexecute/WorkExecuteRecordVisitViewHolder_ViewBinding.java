/*
 * Binds the five TextViews that WorkExecuteRecordVisitViewHolder marks with @BindView. The
 * constructor finds each one by id inside the row view and assigns it to the holder field of the
 * same name. unbind nulls all five fields and then drops the holder, so the binding can be cleared
 * only once.
 */
package com.talnodex.report.saleworkexecute;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class WorkExecuteRecordVisitViewHolder_ViewBinding<T extends WorkExecuteRecordVisitViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public WorkExecuteRecordVisitViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field when the id is missing or the view is
        // not a TextView.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvEmployee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tvEmployee'", TextView.class);
        target.tvLoc = Utils.findRequiredViewAsType(source, R.id.tv_loc, "field 'tvLoc'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind again throws, since the first call set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvName = null;
        target.tvEmployee = null;
        target.tvLoc = null;
        target.tvTime = null;
        target.tvClass = null;

        this.target = null;
    }
}
