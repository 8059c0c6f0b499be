/*
 * Binds the fragment container of PluginSearchActivity and releases it. The constructor looks up
 * the FrameLayout by id and throws if it is missing or of another type. unbind nulls the field and
 * the target, and a second call throws IllegalStateException.
 */
package com.talnodex.ent_plugin.page.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PluginSearchActivity_ViewBinding<T extends PluginSearchActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PluginSearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.flFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fl_fragment_container, "field 'flFragmentContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.flFragmentContainer = null;

        this.target = null;
    }
}
