/*
 * Connects RegisterAndApplyJoinEntActivity's annotated fields and click handler to views found
 * under a source view, and undoes that in unbind. The constructor looks up each required view by
 * id and casts it into the target field. For the three clickable views it installs a debouncing
 * listener that forwards to target.onClick. References to those three views are kept so unbind can
 * clear their listeners; unbind nulls every bound field and throws if called a second time.
 */
package com.talnodex.user.page.joinEnt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class RegisterAndApplyJoinEntActivity_ViewBinding<T extends RegisterAndApplyJoinEntActivity> implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * These three view references exist only so unbind can remove the listeners set on them.
     */
    private View showOrHidePasswordView;
    private View backView;
    private View applyToJoinView;

    /**
     * findRequiredView throws when an id is absent from the layout, using the description string
     * to name the field or method; castView throws when the view is not of the expected type.
     */
    @UiThread
    public RegisterAndApplyJoinEntActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ci_enterprise_icon, "field 'ciEnterpriseIcon'");
        target.ciEnterpriseIcon = Utils.castView(view, R.id.ci_enterprise_icon, "field 'ciEnterpriseIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_ent_name, "field 'tvEntName'");
        target.tvEntName = Utils.castView(view, R.id.tv_ent_name, "field 'tvEntName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_manager_name, "field 'tvManagerName'");
        target.tvManagerName = Utils.castView(view, R.id.tv_manager_name, "field 'tvManagerName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_employee_count, "field 'tvEmployeeCount'");
        target.tvEmployeeCount = Utils.castView(view, R.id.tv_employee_count, "field 'tvEmployeeCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_establish_date, "field 'tvEstablishDate'");
        target.tvEstablishDate = Utils.castView(view, R.id.tv_establish_date, "field 'tvEstablishDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_phoneNumber, "field 'tvPhoneNumber'");
        target.tvPhoneNumber = Utils.castView(view, R.id.tv_phoneNumber, "field 'tvPhoneNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword'");
        target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
        // This view is both a bound field and a click source, so it is looked up once, cast into
        // the field, stored and given a listener.
        view = Utils.findRequiredView(source, R.id.iv_show_or_hide_password, "field 'ivShowOrHidePassword' and method 'onClick'");
        target.ivShowOrHidePassword = Utils.castView(view, R.id.iv_show_or_hide_password, "field 'ivShowOrHidePassword'", ImageView.class);
        showOrHidePasswordView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so a rapid double tap reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_user_remark, "field 'etUserRemark'");
        target.etUserRemark = Utils.castView(view, R.id.et_user_remark, "field 'etUserRemark'", EditText.class);
        // tv_back and bt_apply_to_join have no field on the target; they are only click sources
        // routed to the same onClick.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_apply_to_join, "method 'onClick'");
        applyToJoinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls the field references, then detaches the three listeners so the views no longer refer
     * to the target, and finally clears target so a repeated call throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ciEnterpriseIcon = null;
        target.tvEntName = null;
        target.tvManagerName = null;
        target.tvEmployeeCount = null;
        target.tvEstablishDate = null;
        target.etName = null;
        target.tvPhoneNumber = null;
        target.etPassword = null;
        target.ivShowOrHidePassword = null;
        target.etUserRemark = null;

        showOrHidePasswordView.setOnClickListener(null);
        showOrHidePasswordView = null;
        backView.setOnClickListener(null);
        backView = null;
        applyToJoinView.setOnClickListener(null);
        applyToJoinView = null;

        this.target = null;
    }
}
