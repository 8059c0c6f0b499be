/*
 * Looks up the added_gridview view in source as a GridViewInScrollView and assigns it to the
 * RoleDetailView's grid field. unbind clears that field and the target, and it throws if it runs
 * twice.
 */
package com.talnodex.im.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.GridViewInScrollView;

public class RoleDetailView_ViewBinding<T extends RoleDetailView> implements Unbinder {
    protected T target;

    @UiThread
    public RoleDetailView_ViewBinding(T target, View source) {
        this.target = target;

        target.mAddedRoleGridView = Utils.findRequiredViewAsType(source, R.id.added_gridview, "field 'mAddedRoleGridView'", GridViewInScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAddedRoleGridView = null;

        this.target = null;
    }
}
