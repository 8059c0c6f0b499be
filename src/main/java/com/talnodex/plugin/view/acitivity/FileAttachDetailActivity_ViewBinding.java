/*
 * Binds FileAttachDetailActivity's view fields to its layout and routes clicks on the operate view
 * to downloadOrOpenFile through a debouncing listener. The constructor must run after the layout
 * is set, because every lookup is required. unbind clears the fields and the listener and may be
 * called only once.
 */
package com.talnodex.plugin.view.acitivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class FileAttachDetailActivity_ViewBinding<T extends FileAttachDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View viewOperate;

    @UiThread
    public FileAttachDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Both the field and the click method depend on this view, so the lookup text names both
        // for the error raised when it is absent.
        view = Utils.findRequiredView(source, R.id.operate, "field 'operateView' and method 'downloadOrOpenFile'");
        target.operateView = Utils.castView(view, R.id.operate, "field 'operateView'", TextView.class);
        viewOperate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.downloadOrOpenFile(v);
            }
        });
        target.fileTypeView = Utils.findRequiredViewAsType(source, R.id.chat_item_file_type, "field 'fileTypeView'", ImageView.class);
        target.fileNameView = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'fileNameView'", TextView.class);
        target.fileSizeView = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'fileSizeView'", TextView.class);
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.operateView = null;
        target.fileTypeView = null;
        target.fileNameView = null;
        target.fileSizeView = null;
        target.titleBarView = null;

        viewOperate.setOnClickListener(null);
        viewOperate = null;

        this.target = null;
    }
}
