/*
 * Wires AddWarehouseInventoryActivity's title bar and content container from a root view. It finds
 * eight views by id and casts each one to its field type. The left and right containers are both
 * fields and click targets, and each routes clicks to onViewClicked through a debouncing listener
 * that ignores a click arriving straight after another. unbind nulls all eight fields, removes the
 * two click listeners and drops the target, so the bound views must not be used after it.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AddWarehouseInventoryActivity_ViewBinding<T extends AddWarehouseInventoryActivity> implements Unbinder {
    protected T target;

    private View leftContainerView;
    private View rightContainerView;

    @UiThread
    public AddWarehouseInventoryActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
        target.backText = Utils.findRequiredViewAsType(source, R.id.back_text, "field 'backText'", TextView.class);
        target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
        // left_container is looked up once as a View, cast to LinearLayout for the field, and kept
        // in leftContainerView so unbind can detach its listener later.
        view = Utils.findRequiredView(source, R.id.left_container, "field 'leftContainer' and method 'onViewClicked'");
        target.leftContainer = Utils.castView(view, R.id.left_container, "field 'leftContainer'", LinearLayout.class);
        leftContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view on, so onViewClicked can tell the two containers apart
                // by id.
                target.onViewClicked(v);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
        // Same pattern as the left container, cast to FrameLayout and kept in rightContainerView
        // for unbind.
        view = Utils.findRequiredView(source, R.id.right_container, "field 'rightContainer' and method 'onViewClicked'");
        target.rightContainer = Utils.castView(view, R.id.right_container, "field 'rightContainer'", FrameLayout.class);
        rightContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; a second call throws instead of being ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.backImage = null;
        target.backText = null;
        target.rightText = null;
        target.leftContainer = null;
        target.title = null;
        target.rightImage = null;
        target.rightContainer = null;
        target.flContainer = null;

        leftContainerView.setOnClickListener(null);
        leftContainerView = null;
        rightContainerView.setOnClickListener(null);
        rightContainerView = null;

        this.target = null;
    }
}
