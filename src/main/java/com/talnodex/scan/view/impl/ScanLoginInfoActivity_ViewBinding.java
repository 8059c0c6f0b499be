/*
 * Binds ScanLoginInfoActivity to its scanner layout: five view fields are filled, the top-right
 * text opens the gallery through gotoChoosePic and the top-left text finishes through backOnClick.
 * The two clickable views are kept here so unbind can remove their listeners after the target's
 * fields are nulled.
 */
package com.talnodex.scan.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.zxing.ViewfinderView;

public class ScanLoginInfoActivity_ViewBinding<T extends ScanLoginInfoActivity> implements Unbinder {
    protected T target;

    private View topRightTextView;
    private View topLeftTextView;

    @UiThread
    public ScanLoginInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
        target.fl_capture = Utils.findRequiredViewAsType(source, R.id.fl_capture, "field 'fl_capture'", FrameLayout.class);
        target.scanLine = Utils.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'scanLine'", ImageView.class);
        // top_right_text is both a field, hidden in bill-code mode, and a click target, so one
        // lookup serves both.
        View view = Utils.findRequiredView(source, R.id.top_right_text, "field 'top_right_text' and method 'gotoChoosePic'");
        target.top_right_text = view;
        topRightTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoChoosePic();
            }
        });
        // ll_bottom is stored as a plain View with no cast.
        target.ll_bottom = Utils.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
        // top_left_text gets a listener but no field, which is why unbind only nulls
        // topLeftTextView for it.
        view = Utils.findRequiredView(source, R.id.top_left_text, "method 'backOnClick'");
        topLeftTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backOnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the first call nulls target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewfinderView = null;
        target.fl_capture = null;
        target.scanLine = null;
        target.top_right_text = null;
        target.ll_bottom = null;

        topRightTextView.setOnClickListener(null);
        topRightTextView = null;
        topLeftTextView.setOnClickListener(null);
        topLeftTextView = null;

        this.target = null;
    }
}
