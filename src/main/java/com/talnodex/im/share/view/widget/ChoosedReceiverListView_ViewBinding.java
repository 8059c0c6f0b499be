/*
 * Connects the two ButterKnife-annotated fields of ChoosedReceiverListView to views found by id in
 * source, and clears them again on unbind.
 */
package com.talnodex.im.share.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ChoosedReceiverListView_ViewBinding<T extends ChoosedReceiverListView> implements Unbinder {
    protected T target;

    @UiThread
    public ChoosedReceiverListView_ViewBinding(T target, View source) {
        this.target = target;

        target.btnSiftConfirm = Utils.findRequiredViewAsType(source, R.id.btn_sift_confirm, "field 'btnSiftConfirm'", Button.class);
        target.choosedRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_choosed, "field 'choosedRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind, after target has been nulled, throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnSiftConfirm = null;
        target.choosedRecyclerView = null;

        // Dropping the reference marks this binding as cleared for the check above.
        this.target = null;
    }
}
