/*
 * Binds the select-all row's check box when constructed and clears it on unbind. A second unbind
 * throws, because target is already null by then.
 */
package com.talnodex.userdefined.approve.batch.view.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class BatchApproveAdapter$AllSelectViewHolder_ViewBinding<T extends BatchApproveAdapter.AllSelectViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public BatchApproveAdapter$AllSelectViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The select-all layout must contain this id as a CheckBox, or construction fails.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.checkBox = null;

        this.target = null;
    }
}
