/*
 * Binds InputEntCodeActivity's enterprise-code field and routes taps on the back, next-step and
 * scan views to its onClick through debounced listeners. unbind reverses this and may be called
 * only once.
 */
package com.talnodex.user.page.joinEnt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class InputEntCodeActivity_ViewBinding<T extends InputEntCodeActivity> implements Unbinder {
    /**
     * These click views are kept only so that unbind can detach their listeners.
     */
    private View scanClickView;
    private View nextClickView;
    private View backClickView;
    protected T target;

    @UiThread
    public InputEntCodeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.etEnterpriseCode = Utils.findRequiredViewAsType(source, R.id.et_enterprise_code, "field 'etEnterpriseCode'", EditText.class);
        // These three views have no field on the activity, only a listener.
        View view1 = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        backClickView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.bt_next_step, "method 'onClick'");
        nextClickView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.ll_scan_QR_code_link, "method 'onClick'");
        scanClickView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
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
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.etEnterpriseCode = null;

        // Listeners are removed before the references are dropped, so later taps no longer reach
        // the activity.
        backClickView.setOnClickListener(null);
        backClickView = null;
        nextClickView.setOnClickListener(null);
        nextClickView = null;
        scanClickView.setOnClickListener(null);
        scanClickView = null;

        this.target = null;
    }
}
