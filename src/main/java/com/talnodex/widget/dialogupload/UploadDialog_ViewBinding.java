/*
 * Connects UploadDialog's view fields and click handler to an inflated layout. The constructor
 * finds each required view by id, casts the three options to TextView and attaches a debouncing
 * listener that forwards the click to target.onClick. unbind() reverses this: it clears the
 * target's fields, removes the listeners and drops the target.
 */
package com.talnodex.widget.dialogupload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class UploadDialog_ViewBinding<T extends UploadDialog> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind() can remove the click listeners set in the constructor.
     */
    private View pickSelectView;
    private View fileSelectView;
    private View systemFileView;

    @UiThread public UploadDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, so the layout must contain all
        // four ids.
        view = Utils.findRequiredView(source, R.id.pic_select, "field 'picSelect' and method 'onClick'");
        target.picSelect = Utils.castView(view, R.id.pic_select, "field 'picSelect'", TextView.class);
        pickSelectView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
        // starts only one picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.file_select, "field 'fileSelect' and method 'onClick'");
        target.fileSelect = Utils.castView(view, R.id.file_select, "field 'fileSelect'", TextView.class);
        fileSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.system_file, "field 'systemFile' and method 'onClick'");
        target.systemFile = Utils.castView(view, R.id.system_file, "field 'systemFile'", TextView.class);
        systemFileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // line1 gets no listener; it is looked up only so UploadDialog can hide it.
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    }

    @CallSuper @Override public void unbind() {
        T target = this.target;
        // A second unbind() throws, because the first call sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.picSelect = null;
        target.fileSelect = null;
        target.systemFile = null;
        target.line1 = null;

        pickSelectView.setOnClickListener(null);
        pickSelectView = null;
        fileSelectView.setOnClickListener(null);
        fileSelectView = null;
        systemFileView.setOnClickListener(null);
        systemFileView = null;

        this.target = null;
    }
}
