/*
 * Attaches a template row holder to its views. The constructor finds the icon, name, description
 * and template_type label by id and stores them in the holder, and unbind clears them again.
 */
package com.talnodex.executivework.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ExecuteWorkItemAdapter$TemplateViewHolder_ViewBinding<T extends ExecuteWorkItemAdapter.TemplateViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ExecuteWorkItemAdapter$TemplateViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // This throws if the row has no view with this id or the view is not of the requested
        // class; the quoted name identifies the field in that error.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        target.templateType = Utils.findRequiredViewAsType(source, R.id.template_type, "field 'templateType'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so calling it twice throws instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.icon = null;
        target.name = null;
        target.desc = null;
        target.templateType = null;

        this.target = null;
    }
}
