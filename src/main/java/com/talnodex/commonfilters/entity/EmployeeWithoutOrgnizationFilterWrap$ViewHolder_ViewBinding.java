/*
 * Looks up the six views of an employee filter row by resource id in the source view and assigns
 * them to the fields of EmployeeWithoutOrgnizationFilterWrap.ViewHolder. unbind later sets every
 * field back to null. After the constructor has bound them, unbind is allowed only once.
 */
package com.talnodex.commonfilters.entity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class EmployeeWithoutOrgnizationFilterWrap$ViewHolder_ViewBinding<T extends EmployeeWithoutOrgnizationFilterWrap.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public EmployeeWithoutOrgnizationFilterWrap$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from source or the view is not of the
        // given class, and the quoted text names the failing field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_check_box, "field 'ivCheckBox'", ImageView.class);
        target.tvCheckBoxText = Utils.findRequiredViewAsType(source, R.id.tv_check_box_text, "field 'tvCheckBoxText'", TextView.class);
        target.tvSelectorName = Utils.findRequiredViewAsType(source, R.id.tv_selector_name, "field 'tvSelectorName'", TextView.class);
        target.tvSelector = Utils.findRequiredViewAsType(source, R.id.tv_selector, "field 'tvSelector'", TextView.class);
        target.rlSelector = Utils.findRequiredViewAsType(source, R.id.rl_selector, "field 'rlSelector'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so calling it twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tvTitle = null;
        target.ivCheckBox = null;
        target.tvCheckBoxText = null;
        target.tvSelectorName = null;
        target.tvSelector = null;
        target.rlSelector = null;

        // Nulling the reference marks the binding cleared for the check above.
        this.target = null;
    }
}
