/*
 * Wires a CommodityItemHolder's annotated fields to views of its row layout by id, and removes
 * those links again. The constructor looks up each required view, casts it to the field's type,
 * and attaches a debounced click listener to the spec group that calls onSelectSpec. unbind clears
 * every field and that listener, and a binding can be unbound only once.
 */
package com.talnodex.purchase_sale_stock.goods.page.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.view.PromotionConditionAndReachVIew;
import com.talnodex.widget.NumberPicker;

public class CommodityItemHolder_ViewBinding<T extends CommodityItemHolder> implements Unbinder {
    /**
     * Held until unbind; null afterwards, which marks the binding as cleared.
     */
    protected T target;

    /**
     * Kept apart from the target's field so unbind can still remove the click listener after that
     * field has been nulled.
     */
    private View specItemGroupView;

    @UiThread
    public CommodityItemHolder_ViewBinding(final T target, View source) {
        this.target = target;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.gs_iv_goods, "field 'imageView'", ImageView.class);
        target.spec_item_title = Utils.findRequiredViewAsType(source, R.id.spec_item_title, "field 'spec_item_title'", TextView.class);
        target.spec_item_tags_group = Utils.findRequiredViewAsType(source, R.id.spec_item_tags_group, "field 'spec_item_tags_group'", ViewGroup.class);
        target.spec_item_promotion_tags_group = Utils.findRequiredViewAsType(source, R.id.spec_item_promotion_tags_group, "field 'spec_item_promotion_tags_group'", LinearLayout.class);
        target.spec_item_promotion_details = Utils.findRequiredViewAsType(source, R.id.spec_item_promotion_details, "field 'spec_item_promotion_details'", PromotionConditionAndReachVIew.class);
        target.spec_item_promotion_status = Utils.findRequiredViewAsType(source, R.id.spec_item_promotion_status, "field 'spec_item_promotion_status'", PromotionConditionAndReachVIew.class);
        target.spec_item_price = Utils.findRequiredViewAsType(source, R.id.spec_item_price, "field 'spec_item_price'", TextView.class);
        target.spec_item_price2 = Utils.findRequiredViewAsType(source, R.id.spec_item_price2, "field 'spec_item_price2'", TextView.class);
        target.tv_status_storage_deficiency = Utils.findRequiredViewAsType(source, R.id.tv_status_storage_deficiency, "field 'tv_status_storage_deficiency'", TextView.class);
        target.tv_status_delete = Utils.findRequiredViewAsType(source, R.id.tv_status_delete, "field 'tv_status_delete'", TextView.class);
        target.rl_price_spec = Utils.findRequiredViewAsType(source, R.id.rl_price_spec, "field 'rl_price_spec'", RelativeLayout.class);
        // Plain View fields go through findRequiredView with no cast.
        target.rl_price_no_spec = Utils.findRequiredView(source, R.id.rl_price_no_spec, "field 'rl_price_no_spec'");
        target.numberPicker = Utils.findRequiredViewAsType(source, R.id.spec_item_np, "field 'numberPicker'", NumberPicker.class);
        target.spec_item_line = Utils.findRequiredView(source, R.id.spec_item_line, "field 'spec_item_line'");
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", ConstraintLayout.class);
        // The description names both the field and the click method, so an error message points at
        // both.
        View view = Utils.findRequiredView(source, R.id.spec_item_group, "field 'spec_item_group' and method 'onSelectSpec'");
        target.spec_item_group = view;
        specItemGroupView = view;
        // Debounced, so rapid repeat taps on the spec group do not each reach onSelectSpec.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSelectSpec();
            }
        });
        target.spec_item_count = Utils.findRequiredViewAsType(source, R.id.spec_item_count, "field 'spec_item_count'", TextView.class);
        target.tvLimitDesc = Utils.findRequiredViewAsType(source, R.id.tv_limit_desc, "field 'tvLimitDesc'", TextView.class);
        target.tvStatusNoEdit = Utils.findRequiredViewAsType(source, R.id.tv_status_no_edit, "field 'tvStatusNoEdit'", TextView.class);
        target.specItemPriceOriginal = Utils.findRequiredViewAsType(source, R.id.spec_item_price_original, "field 'specItemPriceOriginal'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the check and the clearing use one reference.
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.imageView = null;
        target.spec_item_title = null;
        target.spec_item_tags_group = null;
        target.spec_item_promotion_tags_group = null;
        target.spec_item_promotion_details = null;
        target.spec_item_promotion_status = null;
        target.spec_item_price = null;
        target.spec_item_price2 = null;
        target.tv_status_storage_deficiency = null;
        target.tv_status_delete = null;
        target.rl_price_spec = null;
        target.rl_price_no_spec = null;
        target.numberPicker = null;
        target.spec_item_line = null;
        target.rlRoot = null;
        target.spec_item_group = null;
        target.spec_item_count = null;
        target.tvLimitDesc = null;
        target.tvStatusNoEdit = null;
        target.specItemPriceOriginal = null;

        // Removing the listener drops the view's reference back to the holder through the click
        // callback.
        this.specItemGroupView.setOnClickListener(null);
        this.specItemGroupView = null;

        // Cleared last; its null value is what the guard above checks on a repeated unbind.
        this.target = null;
    }
}
