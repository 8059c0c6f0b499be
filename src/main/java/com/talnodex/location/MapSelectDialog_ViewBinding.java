package com.talnodex.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * Wires the dialog's three map rows and its cancel view to onClick, and detaches them again in
 * unbind.
 */
public class MapSelectDialog_ViewBinding<T extends MapSelectDialog> implements Unbinder {
    protected T target;
    private View viewGd;
    private View viewBaidu;
    private View viewGoogle;
    private View viewCancel;

    @UiThread
    public MapSelectDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the view is absent, so every id bound here must exist in
        // fragment_map_list.
        view = Utils.findRequiredView(source, R.id.ll_gd, "field 'll_gd' and method 'onClick'");
        target.ll_gd = Utils.castView(view, R.id.ll_gd, "field 'll_gd'", LinearLayout.class);
        viewGd = view;
        // The debouncing listener suppresses repeated clicks in quick succession, so one tap
        // triggers at most one selection.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_baidu, "field 'll_baidu' and method 'onClick'");
        target.ll_baidu = Utils.castView(view, R.id.ll_baidu, "field 'll_baidu'", LinearLayout.class);
        viewBaidu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_google, "field 'll_google' and method 'onClick'");
        target.ll_google = Utils.castView(view, R.id.ll_google, "field 'll_google'", LinearLayout.class);
        viewGoogle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Cancel has no field, only a click handler, so a separate reference is kept to detach it
        // in unbind.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Target is nulled at the end of unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_gd = null;
        target.ll_baidu = null;
        target.ll_google = null;

        // Detaching the listeners drops the anonymous handlers' reference to target, so the dialog
        // is not held by its views.
        viewGd.setOnClickListener(null);
        viewGd = null;
        viewBaidu.setOnClickListener(null);
        viewBaidu = null;
        viewGoogle.setOnClickListener(null);
        viewGoogle = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;

        this.target = null;
    }
}
