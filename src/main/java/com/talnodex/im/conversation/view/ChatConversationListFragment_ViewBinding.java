/*
 * Connects the fragment's list and login-state fields to views found in the source view, and
 * routes clicks on the login-state view through a debouncing listener to clickLoginStateView.
 * unbind clears the fields and the listener.
 */
package com.talnodex.im.conversation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.LoginStateView;
import com.talnodex.mgm.jdy.R;

public class ChatConversationListFragment_ViewBinding<T extends ChatConversationListFragment> implements Unbinder {
    protected T target;

    private View viewLoginState;

    @UiThread
    public ChatConversationListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.im_fragment_listview, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.login_state, "field 'loginStateView' and method 'clickLoginStateView'");
        target.loginStateView = Utils.castView(view, R.id.login_state, "field 'loginStateView'", LoginStateView.class);
        viewLoginState = view;
        // Each click goes through DebouncingOnClickListener before reaching the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickLoginStateView(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.loginStateView = null;

        // Removing the listener releases its reference to the fragment.
        viewLoginState.setOnClickListener(null);
        viewLoginState = null;

        this.target = null;
    }
}
