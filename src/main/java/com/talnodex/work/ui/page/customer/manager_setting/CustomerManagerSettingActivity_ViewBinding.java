/*
 * Connects CustomerManagerSettingActivity's five annotated view fields to the views in its layout
 * and clears them again. The constructor looks up each id in the source view and assigns the typed
 * view to the target, throwing if a required view is missing; unbind sets every field to null and
 * may be called only once.
 */
package com.talnodex.work.ui.page.customer.manager_setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.control.TitleSwitchBar;
import com.talnodex.widget.title_bar.TitleTwoButtonTitleBar;

public class CustomerManagerSettingActivity_ViewBinding<T extends CustomerManagerSettingActivity>
        implements Unbinder {
    /**
     * Held until unbind, which nulls it so a second call can be detected.
     */
    protected T target;

    @UiThread
    public CustomerManagerSettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tbTitleBar = Utils.findRequiredViewAsType(source, R.id.tb_title_bar, "field 'tbTitleBar'",
                TitleTwoButtonTitleBar.class);
        target.tsbAntiContactCollision = Utils.findRequiredViewAsType(source, R.id.tsb_anti_contact_collision,
                "field 'tsbAntiContactCollision'", TitleSwitchBar.class);
        target.tvContactCollisionInfo = Utils.findRequiredViewAsType(source, R.id.tv_contact_collision_info,
                "field 'tvContactCollisionInfo'", TextView.class);
        target.tsbCustomerContract = Utils.findRequiredViewAsType(source, R.id.tsb_customer_contract,
                "field 'tsbCustomerContract'", TitleSwitchBar.class);
        target.tvCustomerContractInfo = Utils.findRequiredViewAsType(source, R.id.tv_customer_contract_info,
                "field 'tvCustomerContractInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A second unbind finds target already null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tbTitleBar = null;
        target.tsbAntiContactCollision = null;
        target.tvContactCollisionInfo = null;
        target.tsbCustomerContract = null;
        target.tvCustomerContractInfo = null;

        this.target = null;
    }
}
