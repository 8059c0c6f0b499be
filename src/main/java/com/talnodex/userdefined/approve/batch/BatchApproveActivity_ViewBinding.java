/*
 * Fills the activity's view fields from a root view when constructed and clears them again on
 * unbind. Between those two calls the activity holds its three header texts, the approval list,
 * the three action panels, the empty-state layout and the action bar.
 */
package com.talnodex.userdefined.approve.batch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.jdy.R;

public class BatchApproveActivity_ViewBinding<T extends BatchApproveActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BatchApproveActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call fails at construction if the id is missing from the
        // layout or the view there has another class. A layout change must therefore keep every id
        // below with a matching widget type.
        target.top_left_text = Utils.findRequiredViewAsType(source, R.id.top_left_text, "field 'top_left_text'", TextView.class);
        target.top_right_text = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'top_right_text'", TextView.class);
        target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
        target.approve_list = Utils.findRequiredViewAsType(source, R.id.approve_list, "field 'approve_list'", IRecyclerView.class);
        target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", LinearLayout.class);
        target.reject = Utils.findRequiredViewAsType(source, R.id.reject, "field 'reject'", LinearLayout.class);
        target.transmit = Utils.findRequiredViewAsType(source, R.id.transmit, "field 'transmit'", LinearLayout.class);
        target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", RelativeLayout.class);
        target.actions = Utils.findRequiredViewAsType(source, R.id.actions, "field 'actions'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.top_left_text = null;
        target.top_right_text = null;
        target.top_activity_name = null;
        target.approve_list = null;
        target.agree = null;
        target.reject = null;
        target.transmit = null;
        target.nodata = null;
        target.actions = null;

        // Clearing target last is what lets the null check above detect a repeated unbind.
        this.target = null;
    }
}
