/*
 * Wires ResetPasswordActivity to its layout: the constructor finds each required view in source,
 * stores it in the activity's fields and attaches debounced click listeners that forward to the
 * activity's handler methods. Views that take a click listener are also kept in private fields so
 * unbind can remove the listeners later. unbind nulls every bound field and listener and then the
 * target, so a second call throws.
 */
package com.talnodex.userdefined.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * T is bound to ResetPasswordActivity, so the same binding serves that class or a subclass of it.
 */
public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> implements Unbinder {
    /**
     * Holds the activity until unbind; a null value marks the bindings as cleared.
     */
    protected T target;

    /**
     * These fields keep only the views that received a click listener, so unbind can detach each
     * listener.
     */
    private View showPasswordView;

    private View nextStepView;

    private View requestCodeView;

    private View imgCodeView;

    private View receiveMethodView;

    private View backLeftView;

    private View backCallView;

    /**
     * Each lookup fails with an error naming the field or method if its id is missing from source,
     * so the layout must contain all of these views.
     */
    @UiThread
    public ResetPasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.activityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'activityName'", TextView.class);
        target.topRightBtn = Utils.findRequiredViewAsType(source, R.id.top_right_btn, "field 'topRightBtn'", Button.class);
        target.accountNumText = Utils.findRequiredViewAsType(source, R.id.account, "field 'accountNumText'", TextView.class);
        // One lookup serves both the field and the click method, and castView checks the view's
        // type before it is assigned.
        View view = Utils.findRequiredView(source, R.id.show_password, "field 'show_password' and method 'switchPasswordVisibility'");
        target.show_password = Utils.castView(view, R.id.show_password, "field 'show_password'", ImageView.class);
        showPasswordView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling
        // switchPasswordVisibility.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchPasswordVisibility(p0);
            }
        });
        target.inputPassword = Utils.findRequiredViewAsType(source, R.id.splash_input_passwords, "field 'inputPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.splash_next, "field 'nextStepBtn' and method 'nextBtnClick'");
        target.nextStepBtn = Utils.castView(view, R.id.splash_next, "field 'nextStepBtn'", Button.class);
        nextStepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextBtnClick(p0);
            }
        });
        target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_request_verify_code, "field 'tvRequestVerifyCode' and method 'requestVerificationCode'");
        target.tvRequestVerifyCode = Utils.castView(view, R.id.tv_request_verify_code, "field 'tvRequestVerifyCode'", TextView.class);
        requestCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestVerificationCode(p0);
            }
        });
        target.etImgVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_img_verify_code, "field 'etImgVerifyCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_img_verify_code, "field 'ivImgVerifyCode' and method 'imgVerifyCodeOnClick'");
        target.ivImgVerifyCode = Utils.castView(view, R.id.iv_img_verify_code, "field 'ivImgVerifyCode'", ImageView.class);
        imgCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // imgVerifyCodeOnClick takes no argument, so the clicked view is not passed on.
                target.imgVerifyCodeOnClick();
            }
        });
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tvVerifyCode' and method 'showReceiveMethodDialog'");
        target.tvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'tvVerifyCode'", TextView.class);
        receiveMethodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showReceiveMethodDialog(p0);
            }
        });
        // The two back views get only a listener and no activity field.
        view = Utils.findRequiredView(source, R.id.top_left_Btn, "method 'backBtnClick1'");
        backLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backBtnClick1(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_activity_call_back, "method 'backBtnClick2'");
        backCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backBtnClick2(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.activityName = null;
        target.topRightBtn = null;
        target.accountNumText = null;
        target.show_password = null;
        target.inputPassword = null;
        target.nextStepBtn = null;
        target.etVerifyCode = null;
        target.tvRequestVerifyCode = null;
        target.etImgVerifyCode = null;
        target.ivImgVerifyCode = null;
        target.tvPhoneNumber = null;
        target.tvVerifyCode = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // call into the activity.
        showPasswordView.setOnClickListener(null);
        showPasswordView = null;
        nextStepView.setOnClickListener(null);
        nextStepView = null;
        requestCodeView.setOnClickListener(null);
        requestCodeView = null;
        imgCodeView.setOnClickListener(null);
        imgCodeView = null;
        receiveMethodView.setOnClickListener(null);
        receiveMethodView = null;
        backLeftView.setOnClickListener(null);
        backLeftView = null;
        backCallView.setOnClickListener(null);
        backCallView = null;

        // Marks the binding as cleared for the guard above.
        this.target = null;
    }
}
