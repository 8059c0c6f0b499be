/*
 * Assigns a LoginStateView's two panel fields from the views with ids re_login and login_loading
 * inside the given source view, and clears them again on unbind. The constructor fails if either
 * view is missing. Unbind works once: a second call throws because target has already been set to
 * null.
 */
package com.talnodex.im.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class LoginStateView_ViewBinding<T extends LoginStateView> implements Unbinder {
    protected T target;

    @UiThread
    public LoginStateView_ViewBinding(T target, View source) {
        this.target = target;

        target.errorContainerView = Utils.findRequiredView(source, R.id.re_login, "field 'errorContainerView'");
        target.loadingContainerView = Utils.findRequiredView(source, R.id.login_loading, "field 'loadingContainerView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.errorContainerView = null;
        target.loadingContainerView = null;

        this.target = null;
    }
}
