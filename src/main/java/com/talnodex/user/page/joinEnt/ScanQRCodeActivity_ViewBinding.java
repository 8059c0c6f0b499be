/*
 * Wires clicks on ScanQRCodeActivity's top-left text view to backOnClick through a debouncing
 * listener, and removes that listener in unbind. The view reference is kept only so unbind can
 * detach it; unbind throws IllegalStateException if the binding was already cleared.
 */
package com.talnodex.user.page.joinEnt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ScanQRCodeActivity_ViewBinding<T extends ScanQRCodeActivity> implements Unbinder {
    protected T target;

    private View topLeftTextView;

    @UiThread
    public ScanQRCodeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if top_left_text is missing from the layout, naming backOnClick
        // in the error.
        view = Utils.findRequiredView(source, R.id.top_left_text, "method 'backOnClick'");
        topLeftTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backOnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The null check means only the first unbind succeeds; after it both the view and target
        // references are cleared.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        topLeftTextView.setOnClickListener(null);
        topLeftTextView = null;

        this.target = null;
    }
}
