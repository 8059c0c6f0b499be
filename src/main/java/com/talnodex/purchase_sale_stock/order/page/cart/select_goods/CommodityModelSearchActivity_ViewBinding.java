/*
 * Binds the activity's annotated view fields to views found by id in the given layout, routing
 * clicks on the back icon and the right container to the activity's onClick. The two clickable
 * views are kept so unbind can detach their listeners; unbind also nulls every bound field and the
 * target.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.select_goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.SearchEditText;

public class CommodityModelSearchActivity_ViewBinding<T extends CommodityModelSearchActivity>
        implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the click listener set on it.
     */
    private View backView;

    private View rightContainerView;

    @UiThread
    public CommodityModelSearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A view that is missing or of the wrong type makes ButterKnife throw, and the description
        // string names the field in that error.
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
        View backView = Utils.findRequiredView(source, R.id.iv_search_bar_back, "field 'ivSearchBarBack' and method 'onClick'");
        target.ivSearchBarBack = Utils.castView(backView, R.id.iv_search_bar_back, "field 'ivSearchBarBack'", ImageView.class);
        this.backView = backView;
        // ButterKnife's debouncing listener ignores a second click that arrives while the first is
        // still being handled, so a double tap does not run onClick twice.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
        target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
        target.rightRedPoint = Utils.findRequiredViewAsType(source, R.id.right_red_point, "field 'rightRedPoint'", TextView.class);
        target.etSearchBarKeyword = Utils.findRequiredViewAsType(source, R.id.et_search_bar_keyword, "field 'etSearchBarKeyword'", SearchEditText.class);
        target.ivSearchBarClearIcon = Utils.findRequiredViewAsType(source, R.id.iv_search_bar_clear_icon, "field 'ivSearchBarClearIcon'", ImageView.class);
        target.flFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fl_fragment_container, "field 'flFragmentContainer'", FrameLayout.class);

        // right_container has no field of its own, only the onClick binding, so the view is kept
        // here for unbind alone.
        View rightContainerView = Utils.findRequiredView(source, R.id.right_container,
                "method 'onClick'");
        this.rightContainerView = rightContainerView;
        rightContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because target is set to null at the end of the first.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.flStatus = null;
        target.ivSearchBarBack = null;
        target.rightText = null;
        target.rightImage = null;
        target.rightRedPoint = null;
        target.etSearchBarKeyword = null;
        target.ivSearchBarClearIcon = null;
        target.flFragmentContainer = null;

        // Removing the listeners stops them from holding the target after its fields have been
        // cleared.
        backView.setOnClickListener(null);
        backView = null;

        rightContainerView.setOnClickListener(null);
        rightContainerView = null;

        this.target = null;
    }
}
