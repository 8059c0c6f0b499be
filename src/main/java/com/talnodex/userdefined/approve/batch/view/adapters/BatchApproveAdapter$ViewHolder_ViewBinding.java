/*
 * Fills a normal row's check box, icon, spacer, status, title and date fields from its view, and
 * clears them on unbind. Calling unbind twice throws, because target is already null.
 */
package com.talnodex.userdefined.approve.batch.view.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class BatchApproveAdapter$ViewHolder_ViewBinding<T extends BatchApproveAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public BatchApproveAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Uses the same check id as the select-all row, so both row layouts must declare it.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", CheckBox.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        // Looked up without a type, so any View class satisfies this field, unlike the typed
        // lookups around it.
        target.top_line = Utils.findRequiredView(source, R.id.top_line, "field 'top_line'");
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
        target.templateName = Utils.findRequiredViewAsType(source, R.id.templateName, "field 'templateName'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.checkBox = null;
        target.icon = null;
        target.top_line = null;
        target.status = null;
        target.templateName = null;
        target.date = null;

        this.target = null;
    }
}
