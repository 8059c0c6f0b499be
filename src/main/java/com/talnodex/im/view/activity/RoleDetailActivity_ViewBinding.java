/*
 * Looks up the title bar, role detail view and web container by id in source and stores them in
 * the target's fields, failing if a required view is missing or of the wrong type. unbind nulls
 * those fields and drops the target.
 */
package com.talnodex.im.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.RoleDetailView;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class RoleDetailActivity_ViewBinding<T extends RoleDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RoleDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
        target.mRoleDetailView = Utils.findRequiredViewAsType(source, R.id.detail_container, "field 'mRoleDetailView'", RoleDetailView.class);
        target.mWebViewContainer = Utils.findRequiredView(source, R.id.webViewContainer, "field 'mWebViewContainer'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleBar = null;
        target.mRoleDetailView = null;
        target.mWebViewContainer = null;

        this.target = null;
    }
}
