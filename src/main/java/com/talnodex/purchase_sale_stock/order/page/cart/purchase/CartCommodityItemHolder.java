/*
 * Binds one cart row in a RecyclerView, shown either as a group of sub-items in a single commodity
 * summary or as a single item with price, quantity picker, promotions and spec text. bindGroup and
 * bindItem store the bound item and adapter position in fields that the click, quantity and check
 * callbacks read later, so each callback reports on whatever was bound last to this recycled
 * holder. User changes such as a new quantity, a reset, a unit choice, a selection toggle or a
 * spec-row click are forwarded to the CartOperationListener rather than applied here. The
 * calculator is read only for prices, stock and page type.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.purchase;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talnodex.commodity.model.UnitCount;

import com.talnodex.application.SOSApplication;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.cartview.CartItemViewHelper;
import com.talnodex.purchase_sale_stock.goods.GoodsUnitDialog;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItemGroup;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.NumberPicker;

import java.math.BigDecimal;

public class CartCommodityItemHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
    private final CartCalculator cartCalculator;

    /**
     * Maximum decimal places for quantities, read once from the commodity config at construction;
     * it caps the number picker's scale and is passed to the stock picker helper.
     */
    final private int amountScale;

    @BindView(R.id.gs_iv_goods) ImageView imageView;
    @BindView(R.id.spec_item_title) TextView spec_item_title;
    @BindView(R.id.spec_item_goods_id) TextView spec_item_goods_id;
    @BindView(R.id.promotion_presents_label)
    TextView promotion_presents_label;
    @BindView(R.id.promotion_presents) TextView promotion_presents;
    @BindView(R.id.spec_item_price) TextView spec_item_price;
    @BindView(R.id.spec_item_np) NumberPicker numberPicker;
    @BindView(R.id.spec_item_line) View spec_item_line;
    @BindView(R.id.rl_root)
    LinearLayout rlRoot;
    @BindView(R.id.rb_btn)
    CheckBox checkBox;
    @BindView(R.id.spec_item_model)
    TextView spec_item_model;

    @BindView(R.id.spec_item_commodity)
    ViewGroup spec_item_commodity;

    @BindView(R.id.spec_item_commodity_spec_count)
    TextView spec_item_commodity_spec_count;

    @BindView(R.id.spec_item_commodity_count)
    TextView spec_item_commodity_count;

    @BindView(R.id.spec_item_group)
    ViewGroup spec_item_group;

    @BindView(R.id.tv_status_storage_deficiency) TextView tv_status_storage_deficiency;
    @BindView(R.id.tv_status_delete) TextView tv_status_delete;

    @BindView(R.id.tv_limit_desc)
    TextView tvLimitDesc;

    @BindView(R.id.spec_item_price_original)
    TextView specItemPriceOriginal;

    /**
     * Set by the bind methods and read by the callbacks; goodsUnitCount is refreshed only in
     * bindItem and is the base that every quantity or unit change clones.
     */
    private CartItem cartItem;
    private int position;
    private UnitCount goodsUnitCount;

    private CartOperationListener listener;

    private final Activity activity;

    /**
     * Twelve density-independent pixels converted to pixels with the application context, then
     * handed to the price binding helper.
     */
    private int marginPx = ViewUtils.dpToPx(SOSApplication.getAppContext(), 12.0f);

    private void setVisible(View view, boolean show){
        view.setVisibility(show?View.VISIBLE:View.GONE);
    }

    public CartCommodityItemHolder(final Activity activity,CartCalculator calculator, View itemView, CartOperationListener listener) {
        super(itemView);
        // Must run before any @BindView field is touched, since it fills those fields from
        // itemView.
        ButterKnife.bind(this, itemView);

        // The original-price view is always struck through, so setting the paint flag once here
        // covers every later bind.
        specItemPriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        this.activity = activity;
        this.listener = listener;
        this.cartCalculator = calculator;

        this.amountScale = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row clicked before any bind, or with no listener, does nothing.
                if(listener==null || cartItem ==null) {
                    return;
                }

                long commodityId;
                // A group takes the commodity id of its first sub-item, so the group's list must
                // not be empty.
                if(cartItem instanceof CartItemGroup){
                    commodityId = ((CartItem)((CartItemGroup)cartItem).getItemList().get(0)).getCommodityId();
                }
                else{
                    commodityId = cartItem.getCommodityId();
                }

                // Only items with specs react to a row click, reporting the commodity id and
                // position through onCountChanged.
                if(cartItem.hasSpec()) {
                    listener.onCountChanged(commodityId,position);
                }
            }
        });
    }

    /**
     * Shows the group as one summary row: the header comes from the first sub-item, followed by
     * the sub-item count with a label and the summed quantity. The per-item price, picker and spec
     * views are hidden along with promotions. The item passed must be a CartItemGroup or the cast
     * fails.
     */
    public void bindGroup(CartItem item , int position,boolean checkable, boolean checked){
        this.cartItem = item;
        this.position = position;

        final CartItemGroup group = (CartItemGroup) item;
        bindHeader(group.getItemList().get(0));

        setVisible(spec_item_commodity, true);
        setVisible(spec_item_group,false);
        spec_item_commodity_spec_count.setText(String.format("%1$s%2$s",group.getItemList().size(),"种货品"));

        // Adds up each sub-item's count without regard to unit; for example, counts 2 and 1.5 give
        // 3.5, shown after an x prefix.
        BigDecimal totalCount = BigDecimal.ZERO;
        for (CartItem subItem:
                group.getItemList()) {
            totalCount = totalCount.add(subItem.getGoodsUnitCount().getCount());
        }
        spec_item_commodity_count.setText(String.format("x%1$s", StringUtils.formatDecimal(totalCount,true)));

        setVisible(checkBox, checkable);

        setVisible(spec_item_model, false);
        setVisible(promotion_presents,false);
        setVisible(promotion_presents_label,false);

        setVisible(spec_item_line,true);

        // The listener is detached while the checked state is restored, so the programmatic change
        // does not fire onItemSelected, and it is reattached afterwards for user taps.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(this);
    }



    /**
     * Loads the commodity picture with a default placeholder and sets the title; both bind paths
     * use it.
     */
    private void bindHeader(CartItem item){
        // commodity image
        String url = item.getCommodityPicUrl();
        ImageLoader.with(activity).load(url)
                .placeholder(R.drawable.icon_commodity_default)
                .into(imageView);

        spec_item_title.setText(item.getCommodityName());
    }

    /**
     * Binds a single item row. isLastItem hides the divider under the last row, and an empty or
     * null promotions string hides both promotion views.
     */
    public void bindItem(final CartItem item, final int position, boolean isLastItem, String promotions, boolean checkable, boolean checked) {
        this.cartItem = item;
        this.position = position;

        bindHeader(item);

        // Stored before the listeners below are attached, since they clone it when the user
        // changes quantity or unit.
        goodsUnitCount = item.getGoodsUnitCount();

        CartItemViewHelper.bindPriceText(cartCalculator, item, spec_item_price, specItemPriceOriginal, marginPx);

        numberPicker.setMaxScale(amountScale);

        // On a buy page the helper sets up the picker, the limit text and the stock or deleted
        // status labels with click handling. On other pages the picker just shows the current
        // count and both status labels are hidden, which also clears any state left from an
        // earlier bind of this recycled view.
        if(cartCalculator.getPageCart().isBuy()) {
            CartItemViewHelper.bindStockPicker(cartCalculator, item, amountScale, goodsUnitCount, tvLimitDesc, false, "\n", numberPicker, tv_status_storage_deficiency, tv_status_delete, new CommodityClickListener(this));
        }else {
            numberPicker.setValue(goodsUnitCount.getCount(), false);
            numberPicker.setVisibility(View.VISIBLE);
            tv_status_storage_deficiency.setVisibility(View.GONE);
            tv_status_delete.setVisibility(View.GONE);
        }

        // Each change clones the bound unit count, replaces only the count and reports the result;
        // the cart itself is updated by the listener.
        numberPicker.setOnChangeListener(newValue->{
            UnitCount newUnitCount = goodsUnitCount.clone();
            newUnitCount.setCount(newValue);
            notifyQuantityChanged(newUnitCount);
        });

        spec_item_price.setOnClickListener(new CartItemClickListener(this, item));
        spec_item_goods_id.setText(item.getModelCode());

        promotion_presents.setText(promotions);

        setVisible(promotion_presents,!TextUtils.isEmpty(promotions));
        setVisible(promotion_presents_label,!TextUtils.isEmpty(promotions));

        setVisible(checkBox, checkable);

        setVisible(spec_item_commodity, false);
        setVisible(spec_item_group,true);

        // Shown here, then hidden again below when the spec description is empty.
        setVisible(spec_item_model, true);
        setVisible(spec_item_line, !isLastItem);

        String spec = OrderDisplayUtils.buildSpecDesc(item);

        spec_item_model.setText(spec);
        setVisible(spec_item_model,!TextUtils.isEmpty(spec));

        // Same guard as in bindGroup: restoring the checked state must not report a selection.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(this);
    }

    /**
     * Reports a quantity of zero in the item's current unit to the listener and leaves any further
     * handling to it.
     */
    final void resetCount(View anchor) {
        UnitCount newUnitCount = goodsUnitCount.clone();
        newUnitCount.setCount(BigDecimal.ZERO);
        notifyQuantityChanged(newUnitCount);
    }

    /**
     * Opens the unit dialog only when the page permits more than one unit for this item. The
     * chosen index selects from the item's unit list, and the count is kept while the unit is
     * replaced.
     */
    final void pickUnit(final CartItem item, View anchor) {
        int maxUnit = item.getPermitUnitCount(cartCalculator.getPageCart());
        if(maxUnit > 1){
            GoodsUnitDialog.showUnitDialog(activity, cartCalculator.getPageCart(), item.getUnitList(), item.getUnitId(), index -> {
                UnitCount newUnitCount = goodsUnitCount.clone();
                newUnitCount.setUnit(item.getUnitList().get(index));
                notifyQuantityChanged(newUnitCount);
            });
        }
    }

    /**
     * Does nothing without a listener; otherwise it passes the last bound item and position with
     * the proposed unit count.
     */
    public void notifyQuantityChanged(UnitCount newUnitCount){
        if(listener!=null){
            listener.onItemChanged(cartItem, position, newUnitCount);
        }
    }

    /**
     * Fires only for user taps, because the bind methods detach this listener while setting the
     * checked state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(listener!=null){
            listener.onItemSelected(cartItem, position, isChecked);
        }
    }
}
