/*
 * Binds and releases the pager field of FunctionColumnFragment. The constructor looks up
 * R.id.pager in the given root view and stores it, and unbind clears the field so the fragment no
 * longer refers to the view.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.message_chatting.chatting.interact.function_column.widget.FunctionColumnPagerView;
import com.talnodex.mgm.jdy.R;

public class FunctionColumnFragment_ViewBinding<T extends FunctionColumnFragment> implements Unbinder {
    protected T target;

    @UiThread
    public FunctionColumnFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.functionColumnPagerView = Utils.findRequiredViewAsType(source, R.id.pager, "field 'functionColumnPagerView'", FunctionColumnPagerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.functionColumnPagerView = null;

        this.target = null;
    }
}
