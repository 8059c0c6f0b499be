/*
 * Binds a label row holder's tvLabel field to the tv_label view found under the given source view,
 * and clears that field again on unbind.
 */
package com.talnodex.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class LabelSelectRecyclerView$ViewHolder_ViewBinding<T extends LabelSelectRecyclerView.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public LabelSelectRecyclerView$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws, so each binding can be
        // released only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvLabel = null;

        this.target = null;
    }
}
