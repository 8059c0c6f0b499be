/*
 * Wires AuthorizeLoginActivity to its layout: the constructor fills the three view fields from the
 * source view and routes clicks on the close text and the login button to target.onClick, and
 * unbind undoes all of it. It keeps its own references to the two clickable views so their
 * listeners can still be removed after the target's fields are cleared.
 */
package com.talnodex.scan.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * 重新确认登陆界面
 *
 */
public class AuthorizeLoginActivity_ViewBinding<T extends AuthorizeLoginActivity> implements Unbinder {
    protected T target;

    private View tvCloseView;
    private View btAuthorizeLoginView;

    @UiThread
    public AuthorizeLoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, with the quoted description in its message, if the layout lacks
        // this id, so a layout change shows up at bind time.
        view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onClick'");
        target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
        tvCloseView = view;
        // The debouncing listener drops further clicks until the current one has been dispatched,
        // so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAuthorizeInvalidHint = Utils.findRequiredViewAsType(source, R.id.tv_authorize_invalid_hint, "field 'tvAuthorizeInvalidHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_authorize_login, "field 'btAuthorizeLogin' and method 'onClick'");
        target.btAuthorizeLogin = Utils.castView(view, R.id.bt_authorize_login, "field 'btAuthorizeLogin'", Button.class);
        btAuthorizeLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvClose = null;
        target.tvAuthorizeInvalidHint = null;
        target.btAuthorizeLogin = null;

        tvCloseView.setOnClickListener(null);
        tvCloseView = null;
        btAuthorizeLoginView.setOnClickListener(null);
        btAuthorizeLoginView = null;

        this.target = null;
    }
}
