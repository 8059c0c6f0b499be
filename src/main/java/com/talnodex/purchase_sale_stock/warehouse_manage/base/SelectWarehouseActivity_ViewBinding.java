/*
 * Assigns the picker's title bar and list views to the activity's fields by id, and routes clicks
 * on the back container to onViewClicked. Every lookup is required, so a layout that lacks one of
 * these ids fails while binding. unbind undoes all of it: it nulls the fields, removes the click
 * listener and drops the target, after which another unbind throws IllegalStateException.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class SelectWarehouseActivity_ViewBinding<T extends SelectWarehouseActivity> implements Unbinder {

    protected T target;
    /**
     * Kept apart from the field so that unbind can still detach the click listener after the field
     * is nulled.
     */
    private View leftContainerView;

    @UiThread
    public SelectWarehouseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
        target.backText = Utils.findRequiredViewAsType(source, R.id.back_text, "field 'backText'", TextView.class);
        // Looked up as a plain View first so that the same instance can be cast into the field and
        // also given the click listener.
        View view = Utils.findRequiredView(source, R.id.left_container, "field 'leftContainer' and method 'onViewClicked'");
        target.leftContainer = Utils.castView(view, R.id.left_container, "field 'leftContainer'", LinearLayout.class);
        this.leftContainerView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // released, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
        target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
        target.rightContainer = Utils.findRequiredViewAsType(source, R.id.right_container, "field 'rightContainer'", FrameLayout.class);
        target.divideLine = Utils.findRequiredView(source, R.id.divide_line, "field 'divideLine'");
        target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListView.class);
        target.titleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backImage = null;
        target.backText = null;
        target.leftContainer = null;
        target.title = null;
        target.rightText = null;
        target.rightImage = null;
        target.rightContainer = null;
        target.divideLine = null;
        target.lvList = null;
        target.titleBar = null;

        // Removes the listener, which reaches the activity through target.
        leftContainerView.setOnClickListener(null);
        leftContainerView = null;

        this.target = null;
    }
}
