/*
 * ButterKnife binding for InputBarCode4OrderActivity. The constructor fills the activity's four
 * view fields and wires four clickable views to its single onClick method. It keeps each clickable
 * view so that unbind can detach the listener again. unbind clears the fields and listeners and
 * may run only once.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.single_unit;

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

public class InputBarCode4OrderActivity_ViewBinding<T extends InputBarCode4OrderActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listeners from these views.
     */
    private View ivBackView;
    private View tvToggleView;
    private View tvConfirmView;
    private View rightContainerView;

    @UiThread
    public InputBarCode4OrderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the layout lacks the id or the view has another type, so a layout
        // change fails at bind time instead of later.
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        target.rightRedPoint = Utils.findRequiredViewAsType(source, R.id.right_red_point, "field 'rightRedPoint'", TextView.class);
        target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
        target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
        // The "method 'onClick'" text is used in the error message if the view is missing.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click is still
        // being debounced, so fast double taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_toggle, "method 'onClick'");
        tvToggleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_container, "method 'onClick'");
        rightContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etInput = null;
        target.rightRedPoint = null;
        target.rightText = null;
        target.rightImage = null;

        // Removing the listeners stops these views from holding anonymous listeners that reference
        // the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvToggleView.setOnClickListener(null);
        tvToggleView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        rightContainerView.setOnClickListener(null);
        rightContainerView = null;

        this.target = null;
    }
}
