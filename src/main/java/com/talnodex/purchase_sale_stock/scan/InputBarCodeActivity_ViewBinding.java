/*
 * Connects InputBarCodeActivity to its layout through ButterKnife. The constructor assigns etInput
 * and wires back, toggle and confirm to target.onClick through debouncing listeners. The three
 * views are kept in fields so unbind can detach their listeners. unbind then nulls the fields and
 * the target, and may be called only once.
 */
package com.talnodex.purchase_sale_stock.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class InputBarCodeActivity_ViewBinding<T extends InputBarCodeActivity> implements Unbinder {
    protected T target;

    private View backView;

    private View toggleView;

    private View confirmView;

    @UiThread
    public InputBarCodeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if et_input is missing or is not an EditText; the quoted description names the
        // field in the error.
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap on confirm runs
        // submit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_toggle, "method 'onClick'");
        toggleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        confirmView = view;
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
        // target is nulled at the end of unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etInput = null;

        // Clearing each listener drops the views' references to the activity before the fields are
        // nulled.
        backView.setOnClickListener(null);
        backView = null;
        toggleView.setOnClickListener(null);
        toggleView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;

        this.target = null;
    }
}
