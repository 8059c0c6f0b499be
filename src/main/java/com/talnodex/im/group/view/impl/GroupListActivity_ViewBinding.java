/*
 * Binds GroupListActivity's list view and connects its search view to doSearchGroup with a
 * debounced click listener. The binding keeps the search view so that unbind can detach its
 * listener. unbind may run only once.
 */
package com.talnodex.im.group.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class GroupListActivity_ViewBinding<T extends GroupListActivity> implements Unbinder {
    protected T target;
    private View viewCenterSearch;

    @UiThread
    public GroupListActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.listview_select_group, "field 'mGroupListView'", ListView.class);
        // This search view gets a click action only, with no field in the activity, so the binding
        // keeps it to remove the listener later.
        View view = Utils.findRequiredView(source, R.id.center_search, "method 'doSearchGroup'");
        this.viewCenterSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSearchGroup(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // Because target is nulled last, a repeated unbind reaches this check and throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mGroupListView = null;
        // The listener captures the activity, so it is removed before the references are dropped.
        this.viewCenterSearch.setOnClickListener(null);
        this.viewCenterSearch = null;
        this.target = null;
    }
}
