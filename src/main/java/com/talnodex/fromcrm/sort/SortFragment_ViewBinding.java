/*
 * Binds SortFragment's listView from the inflated view by id, failing if the view is missing or
 * not a ListView; unbind clears the field so the fragment no longer holds the view. unbind may run
 * only once, and a second call throws IllegalStateException.
 */
package com.talnodex.fromcrm.sort;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class SortFragment_ViewBinding<T extends SortFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SortFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listView = null;

        this.target = null;
    }
}
