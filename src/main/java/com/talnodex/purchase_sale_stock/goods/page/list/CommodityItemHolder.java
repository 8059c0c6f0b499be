/*
 * Renders one commodity row in a goods list and turns picker, unit and clear taps into cart
 * changes. bind reads the Commodity from the DataItem and takes one of two paths. Without a model
 * it shows a spec selector with the in-cart count. With a model it resolves a CartItem from the
 * CartCalculator, from the DataItem's "KEY_CART_ITEM" extra, or by creating and storing a new one
 * there. The cartItem, unitCount, model and cartItemCached fields set by bind are what the click
 * handlers and updateCount later read, so bind must run for a row before any of them. Buy and
 * refund pages report count changes through CartActionListener, while other page modes write the
 * change into the cart item and add it to the calculator.
 */
package com.talnodex.purchase_sale_stock.goods.page.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talnodex.commodity.model.Commodity;
import cn.talnodex.commodity.model.CommodityModel;
import cn.talnodex.commodity.model.CommodityPrice;
import cn.talnodex.commodity.model.CommodityTag;
import cn.talnodex.commodity.model.UnitCount;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.cartview.CartItemViewHelper;
import com.talnodex.purchase_sale_stock.goods.GoodsUnitDialog;
import com.talnodex.purchase_sale_stock.goods.convert.GoodsModelConverter;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItemUpdateParam;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.PromotionModel;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.SelectCommodityActivity;
import com.talnodex.purchase_sale_stock.order.page.view.OnPromotionClickListener;
import com.talnodex.purchase_sale_stock.order.page.view.PromotionConditionAndReachVIew;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.CurveMoveAnimator;
import com.talnodex.widget.NumberPicker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Row view holder for one commodity; it also serves as the promotion click listener of its own
 * promotion status view.
 */
public class CommodityItemHolder extends ItemViewHolder implements OnPromotionClickListener {
    @BindView(R.id.gs_iv_goods)              ImageView           imageView;
    @BindView(R.id.spec_item_title )         TextView            spec_item_title;
    @BindView(R.id.spec_item_tags_group)     ViewGroup           spec_item_tags_group;//标签
    @BindView(R.id.spec_item_promotion_tags_group)     LinearLayout        spec_item_promotion_tags_group;//促销标签
    @BindView(R.id.spec_item_promotion_details)PromotionConditionAndReachVIew spec_item_promotion_details;//促销详情
    @BindView(R.id.spec_item_promotion_status)PromotionConditionAndReachVIew spec_item_promotion_status;//促销状态
    @BindView(R.id.spec_item_price)         TextView             spec_item_price;  // 最小单位的价格
    @BindView(R.id.spec_item_price2)         TextView            spec_item_price2; // 真实价格单位的价格
    @BindView(R.id.tv_status_storage_deficiency) TextView         tv_status_storage_deficiency;
    @BindView(R.id.tv_status_delete)         TextView             tv_status_delete;
    @BindView(R.id.rl_price_spec)             RelativeLayout      rl_price_spec; //有规格
    @BindView(R.id.rl_price_no_spec)          View                rl_price_no_spec;//没有规格
    @BindView(R.id.spec_item_np)              NumberPicker        numberPicker;
    @BindView(R.id.spec_item_line)            View                spec_item_line;
    @BindView(R.id.rl_root) ConstraintLayout rlRoot;

    /**
     * Hands the whole commodity to the listener when the spec group is tapped; bind shows this
     * group on the no-model path, and nothing happens when no listener was supplied.
     */
    @OnClick(R.id.spec_item_group)
    public void onSelectSpec(){
        if(listener != null) {
            listener.onSpecSelected(commodity);
        }
    }

    @BindView(R.id.tv_limit_desc)
    TextView tvLimitDesc;//限购描述
    @BindView(R.id.tv_status_no_edit)
    TextView tvStatusNoEdit;//已点单不可编辑
    @BindView(R.id.spec_item_count)
    TextView spec_item_count;

    @BindView(R.id.spec_item_group)
    View spec_item_group;


    @BindView(R.id.spec_item_price_original)
    TextView specItemPriceOriginal;

    private final Activity activity;
    private CartActionListener listener;

    /**
     * Decimal places the picker accepts, read once from the cached commodity config when the
     * holder is built, so a later config change does not reach holders that already exist.
     */
    private final int amountDecimal = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();

    /**
     * 12 dp converted to pixels for the current display; the price span helpers use it as the unit
     * text size.
     */
    private int textSize = ViewUtils.dpToPx(SOSApplication.getAppContext(), 12);

    /**
     * When false, the promotion detail and status views stay gone and the promotion tag row is
     * hidden, whatever promotions the commodity carries.
     */
    private boolean promotionEnabled = true;

    /**
     * Row last bound; updateCount reads and writes its "KEY_CART_ITEM" extra, which keeps a
     * placeholder CartItem for the row across rebinds.
     */
    private DataItem dataItem;

    /**
     * Views are bound first because every later step here touches a bound view; the original price
     * gets a strike-through paint flag, and the holder registers itself so taps on the status
     * view's promotion reach onClick.
     */
    public CommodityItemHolder(Activity activity, View itemView, CartActionListener listener, CartCalculator cartCalculator, boolean promotionEnabled,final GoodsMatcher itemFilter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.specItemPriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        this.activity      = activity;
        this.listener = listener;
        this.cartCalculator = cartCalculator;
        this.spec_item_promotion_status.setPromotionClickListener(this);
        this.promotionEnabled = promotionEnabled;
        this.itemFilter = itemFilter;
    }

    /**
     * Opens goods selection for the tapped promotion, passing the calculator's page cart together
     * with the promotion id.
     */
    @Override
    public void onClick(long promotionId) {

        SelectCommodityActivity.launch(activity, 291,
                cartCalculator.getPageCart(), promotionId);

    }

    /**
     * GONE rather than INVISIBLE, so a hidden view takes no space in the row layout.
     */
    private void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private Commodity commodity;

    private CommodityModel model;

    /**
     * Checked at the end of each bind that gets that far; a commodity the matcher matches is
     * hidden rather than shown.
     */
    private final GoodsMatcher itemFilter;

    @SuppressLint("SetTextI18n")
    @Override
    protected void bind(DataItem dataItem, int position) {
        // Any exception while binding hides the row and logs the commodity name and id, so one bad
        // commodity does not stop the rest of the list from binding.
        try {
            // The raw object must be a Commodity; any other type throws here and lands in the
            // catch below, which hides the row.
            commodity = (Commodity) dataItem.getRaw();
            this.dataItem = dataItem;
            // 绑定一行显示多个标签
            GoodsModelConverter.bindTags(spec_item_tags_group, CollectionUtils.convertList(commodity.getTagList(), new CollectionUtils.Converter<CommodityTag, String>() {
                @Override
                public String convert(int index, CommodityTag tag) {
                    return tag.getTagName();
                }
            }));
            // 绑定促销标签
            GoodsModelConverter.bindPromotionTags(cartCalculator.getPageCart().isBuy(), spec_item_promotion_tags_group, commodity.getPromoTagList());

            ImageLoader.with(activity).load(commodity.getImgUrl()).placeholder(R.drawable.icon_commodity_default).into(imageView);
            spec_item_title.setText(commodity.getName());
            // Shows the lowest price first; on the model path bindPriceText later replaces this
            // text with the cart item's price.
            spec_item_price.setText("￥" + commodity.getMinPrice());


            // True when there is at most one spec or the commodity is not multi-price. Only in the
            // opposite case is the R.string.qi suffix appended to the price.
            boolean singlePrice = commodity.getSpecList() == null || commodity.getSpecList().size() <= 1 || !commodity.isMultiPrice();
            String spec = singlePrice ? "" : ResourceHelper.getString2(R.string.qi);

            // No model: the row shows a spec selector with a cart count instead of a quantity
            // picker, and the model and unitCount fields are cleared because this holder may have
            // shown a model row before.
            if (commodity.getModel() == null) {
                setViewVisible(rl_price_no_spec, false);
                setViewVisible(rl_price_spec, true);
                this.model = null;
                this.unitCount = null;
                setViewVisible(spec_item_group, true);
                // Count the calculator returns for this commodity id; the count badge is shown
                // only when it is above zero.
                int countCommodity = cartCalculator.countCommodity(commodity.getId());
                setViewVisible(spec_item_count, countCommodity > 0);
                //多规格
                spec_item_count.setText(countCommodity + "");
                String unitName = UnitCount.getMinUnit(commodity).getUnitName();

                // Example: a min price of 12.5 with unit name "box" gives the grouped number, then
                // "/box", then the R.string.qi suffix when the commodity is multi-price with
                // several specs.
                String priceInfo = FormatUtils.formatGroupedNumber(commodity.getMinPrice(), true, true) + "/" + unitName + spec;
                spec_item_price2.setText(OrderDisplayUtils.applyUnitSizeSpan(textSize, priceInfo));

                setViewVisible(spec_item_promotion_details, false);
                setViewVisible(spec_item_promotion_status, false);
            } else {
                setViewVisible(rl_price_no_spec, true);
                setViewVisible(rl_price_spec, false);
                // The commodity's model is mutated here: it takes the commodity's name before the
                // cart lookup.
                this.model = commodity.getModel();
                this.model.setCommodityName(commodity.getName());

                // Lookup order is the live cart item by model id, then the placeholder stored on
                // the DataItem, then a new placeholder; only the first leaves cartItemCached
                // false.
                cartItem = cartCalculator.findItemByModelId(model.getId());

                cartItemCached = false;
                if (cartItem == null) {//购物车中没查到，取缓存的数据
                    cartItem = (CartItem) dataItem.getExtra("KEY_CART_ITEM");
                    if (cartItem != null) {
                        cartItemCached = true;
                    }
                }

                if (cartItem == null) {//缓存中也没查到
                    try {
                        // A model with no first price, or whose first price has no order price,
                        // hides the row and stops binding before any picker or listener is set up.
                        CommodityPrice commodityPrice = commodity.getModel().getPriceList().get(0);
                        if (commodityPrice.getOrderPrice() == null) {
                            setItemVisible(false);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setItemVisible(false);
                        return;
                    }
                    //设置新的缓存
                    cartItem = new CartItem(commodity);
                    // The new placeholder is stored on the DataItem, so later binds of the same
                    // row reuse it instead of creating another.
                    dataItem.putExtra("KEY_CART_ITEM", cartItem);
                    cartItemCached = true;
                }

                PromotionModel cachePromotionModel = null;
                // Placeholders take their min unit price from the calculator's promotion model for
                // this model id, so the shown price follows that model even before the item is in
                // the cart.
                if (cartItemCached) {
                    cachePromotionModel = cartCalculator.getPromotionModel(model.getId());
                    if (cachePromotionModel != null) {
                        cartItem.setMinUnitPrice(cachePromotionModel.getMinUnitPrice());
                    }
                }

                // Unit and count the picker shows; the change, clear and unit handlers clone it
                // before changing anything, so updateCount can still compare the old count with
                // the new one.
                unitCount = cartItem.getGoodsUnitCount();


                // Limits picker input to amountDecimal decimal places before any helper sets a
                // value.
                this.numberPicker.setMaxScale(amountDecimal);
                // Each page mode binds the picker its own way: buy pages through bindStockPicker,
                // order pages through bindOrderPicker with the not-editable label, and any other
                // mode sets the value directly.
                if (cartCalculator.getPageCart().isBuy()) {
                    CartItemViewHelper.bindStockPicker(cartCalculator,
                            cartItem,
                            amountDecimal, unitCount,
                            tvLimitDesc,
                            false,
                            "\n",
                            numberPicker,
                            tv_status_storage_deficiency,
                            tv_status_delete, this::onBuyPickerClearClick
                    );
                } else if (cartCalculator.getPageCart().isOrder()) {
                    CartItemViewHelper.bindOrderPicker(cartCalculator,
                            cartItem,
                            amountDecimal, unitCount,
                            tvLimitDesc,
                            false,
                            "\n",
                            numberPicker,
                            tv_status_storage_deficiency,
                            tv_status_delete,
                            tvStatusNoEdit, this::onOrderPickerClearClick);
                } else {
                    //已点单
                    if (cartCalculator.getPageCart().isCompleteOrder() && cartCalculator.getCheckedIds().contains(cartItem.getModelId())) {
                        // On a completed order whose checked ids contain this model, the
                        // not-editable label replaces the picker and the limit text is emptied.
                        tvStatusNoEdit.setVisibility(View.VISIBLE);
                        numberPicker.setVisibility(View.GONE);
                        tvLimitDesc.setText("");
                    } else {
                        tvStatusNoEdit.setVisibility(View.GONE);
                        numberPicker.setVisibility(View.VISIBLE);
                        //不过滤limit 和库存
                        numberPicker.setValue(unitCount.getCount(), false);
                    }
                    tv_status_storage_deficiency.setVisibility(View.GONE);
                    tv_status_delete.setVisibility(View.GONE);
                }

                // Buy and refund pages give the collapsed picker the red cart icon; other pages
                // pass 0.
                int resId = (cartCalculator.getPageCart().isBuy() || cartCalculator.getPageCart().isRefund()) ?
                        R.drawable.layer_cart_red : 0;

                numberPicker.setCollapsedIconRes(resId);
                // The listener is replaced on each bind, so it always clones the unitCount of the
                // row now bound and swaps in only the new count.
                numberPicker.setOnChangeListener(new NumberPicker.OnChangeListener() {
                    @Override
                    public void onChange(BigDecimal count) {
                        UnitCount newUnitCount = unitCount.clone();
                        newUnitCount.setCount(count);
                        updateCount(newUnitCount);
                    }
                });


                // Tapping the price opens the unit chooser, which only appears when more than one
                // unit is permitted.
                spec_item_price.setOnClickListener(this::onUnitClick);

                // Only the first promotion id is shown, and both promotion views are visible only
                // when promotionEnabled is true.
                if (!CollectionUtils.isEmpty(model.getPromoIdList())) {
                    Long promoId = model.getPromoIdList().get(0);
                    this.setViewVisible(this.spec_item_promotion_details, promotionEnabled);
                    this.spec_item_promotion_details.setDisplayFlags(false, true, false);
                    this.spec_item_promotion_details.setPromotion(cartCalculator.getPromotion2(promoId));
                    this.setViewVisible(this.spec_item_promotion_status, promotionEnabled);
                    this.spec_item_promotion_status.setDisplayFlags(false, false, true);
                    // A placeholder shows the cached promotion model, which may be null; a live
                    // cart item shows its own promotion.
                    if (cartItemCached) {
                        this.spec_item_promotion_status.setPromotionInfo(cachePromotionModel);
                    } else {
                        spec_item_promotion_status.setPromotion(cartItem.getPromotion());
                    }
                } else {
                    setViewVisible(spec_item_promotion_details, false);
                    setViewVisible(spec_item_promotion_status, false);
                }

                // Runs last on this path so the price text reflects any min unit price taken from
                // the promotion model above.
                CartItemViewHelper.bindPriceText(cartCalculator, cartItem, spec_item_price, specItemPriceOriginal, textSize);
            }


            // 标签栏的显示
            this.setViewVisible(spec_item_tags_group, cartCalculator.getPageCart().isBuy() && !CollectionUtils.isEmpty(commodity.getTagList()));
            // Tag and promotion tag rows appear only on buy pages with a non-empty list; promotion
            // tags also need promotionEnabled.
            this.setViewVisible(spec_item_promotion_tags_group, promotionEnabled && cartCalculator.getPageCart().isBuy() && !CollectionUtils.isEmpty(commodity.getPromoTagList()));
            // 按过滤条件隐藏商品
            setItemVisible(!itemFilter.matches(commodity));
        } catch (Exception e) {
                setItemVisible(false);
                e.printStackTrace();
                Log.e("CommodityItemHolder", "出错商品名称：" + (commodity == null ? null : commodity.getName()) + "    商品id：" + (commodity == null ? null : commodity.getId()));
        }


    }


    /**
     * Clear handler given to bindOrderPicker after a unit change; it sends a zero count in the
     * current unit through updateCount.
     */
    final void onOrderPickerClearClickAfterUnitChange(View view){
        UnitCount unitCount = this.unitCount.clone();
        unitCount.setCount(BigDecimal.ZERO);
        updateCount(unitCount);
    }

    /**
     * Clear handler given to bindStockPicker after a unit change; same zero-count update as the
     * other clear handlers.
     */
    final void onBuyPickerClearClickAfterUnitChange(View view){
        UnitCount unitCount = this.unitCount.clone();
        unitCount.setCount(BigDecimal.ZERO);
        updateCount(unitCount);
    }




    /**
     * Needs bind to have resolved cartItem; the dialog opens only when more than one unit is
     * permitted for this page cart, and a pick keeps the count but changes the unit.
     */
    final void onUnitClick(View view) {
        if (cartItem.getPermitUnitCount(cartCalculator.getPageCart()) > 1) {
            GoodsUnitDialog.showUnitDialog(activity,
                    cartCalculator.getPageCart(), cartItem.getUnitList(), cartItem.getUnitId(),
                    new GoodsUnitDialog.UnitSelectListener() {
                        public void onUnitSelected(int position) {
                            UnitCount newUnitCount = unitCount.clone();
                            newUnitCount.setUnit(cartItem.getUnitList().get(position));
                            updateCount(newUnitCount);
                        }
                    });
        }
    }


    /**
     * 设置item是否可见
     *
     * @param visible 是否可见
     */
    public void setItemVisible(boolean visible) {
        // The cast requires the item view to carry RecyclerView layout params, that is, to be laid
        // out by a RecyclerView.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();

        // Full width and wrap height are restored because a recycled holder may still carry the
        // zero size from hiding an earlier row.
        if (visible) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            // Zero size as well as GONE, so the hidden row leaves no gap in the list.
            itemView.setVisibility(View.GONE);
            lp.height = 0;
            lp.width = 0;
        }

        itemView.setLayoutParams(lp);
    }

    /**
     * 是否为缓存的CartItem
     */
    private boolean cartItemCached;

    /**
     * 更新数量和单位
     *
     * @param unitCount 新的单位和数量
     */
    public void updateCount(final UnitCount unitCount) {
        // Falls back to the commodity's units when the model has none; if both lists are empty a
        // toast warns, but the update still goes on.
        if (CollectionUtils.isEmpty(model.getUnitList())) {
            model.setUnitList(commodity.getUnitList());
        }

        if (CollectionUtils.isEmpty(model.getUnitList())) {
            // 商品缺少单位时提示
            ToastUtils.showToast(activity, "该商品缺少必要的信息：单位！");
        }

        Logs.debug("CIH", "uniCount,change=" + unitCount.getCount());
        // 非订单页且数量增加时播放飞入动画
        if (!cartCalculator.getPageCart().isOrder() &&
                (this.unitCount == null || this.unitCount.getCount().compareTo(unitCount.getCount()) < 0)) {
            Logs.debug("CIH", "uniCount,change,current=" + this.unitCount + ",new=" + unitCount.getCount());
            // Only an animation of the product image toward the activity's right_image view; it
            // runs before any cart change below.
            new CurveMoveAnimator().flyTo(activity, imageView, activity.findViewById(R.id.right_image));
        }

        // 处理缓存item的变化
        if (cartItemCached && unitCount.getCount().compareTo(BigDecimal.ZERO) == 0) {
            // 改价（因为单位变化）
            cartItem.setUnitPrice(cartItem.getMinUnitPrice().multiply(unitCount.getUnit().getExchangeRate()));
            // Example: a min unit price of 2.50 and a unit with exchange rate 12 give a unit price
            // of 30.00. A zero count on a placeholder only changes unit and price, and nothing is
            // sent to the cart.
            cartItem.setUnitName(unitCount.getUnit().getUnitName());
            cartItem.setUnitId(unitCount.getUnit().getUnitId());
            // Mutates the field in place, since the handler passed a clone, so the rebound picker
            // and later clones use the new unit.
            this.unitCount.setUnit(unitCount.getUnit());

            CartItemViewHelper.bindPriceText(cartCalculator, cartItem, spec_item_price, specItemPriceOriginal, textSize);

            // Pickers are rebound with the AfterUnitChange clear handlers; in other page modes the
            // picker is left as it is.
            if (cartCalculator.getPageCart().isBuy()) {
                CartItemViewHelper.bindStockPicker(
                        cartCalculator,
                        cartItem,
                        amountDecimal, this.unitCount,
                        tvLimitDesc,
                        false,
                        "\n",
                        numberPicker,
                        tv_status_storage_deficiency,
                        tv_status_delete, this::onBuyPickerClearClickAfterUnitChange
                );
            } else if (cartCalculator.getPageCart().isOrder()) {
                CartItemViewHelper.bindOrderPicker(cartCalculator,
                        cartItem,
                        amountDecimal, this.unitCount,
                        tvLimitDesc,
                        false,
                        "\n",
                        numberPicker,
                        tv_status_storage_deficiency,
                        tv_status_delete,
                        tvStatusNoEdit, this::onOrderPickerClearClickAfterUnitChange);
            }
        } else {
            // Buy and refund pages do not touch the calculator here; they send one update param
            // for the model to the listener.
            if (cartCalculator.getPageCart().isBuy() || cartCalculator.getPageCart().isRefund()) {
                if (unitCount.getCount().compareTo(BigDecimal.ZERO) == 0) {
                    // 数量为0：从购物车删除
                    CartItem item = (CartItem) dataItem.getExtra("KEY_CART_ITEM");
                    if (item != null) {
                        // 这是缓存实例：恢复为默认状态
                        item.setNum(BigDecimal.ZERO);
                        item.setUnitId(unitCount.getUnit().getUnitId());
                        item.setUnitName(unitCount.getUnit().getUnitName());
                        item.setMinUnitPrice(commodity.getMinPrice(), true);
                    } else {
                        // No placeholder yet: a clone of the live item becomes one, so a later
                        // bind finds it in the extra if the calculator no longer has the item.
                        item = cartItem.clone();
                        item.setNum(BigDecimal.ZERO);
                        item.setUnitId(unitCount.getUnit().getUnitId());
                        item.setUnitName(unitCount.getUnit().getUnitName());
                        item.setMinUnitPrice(commodity.getMinPrice(), true);

                        dataItem.putExtra("KEY_CART_ITEM", item);
                    }
                }

                // Model id, count and unit id go to the listener even when the count is zero.
                List<CartItemUpdateParam> list = new ArrayList<CartItemUpdateParam>();
                list.add(new CartItemUpdateParam(
                        model.getId(),
                        unitCount.getCount(),
                        unitCount.getUnit().getUnitId()
                ));
                listener.onCartItemsUpdated(list);
            } else {
                // Other pages keep their own copy of the count, write unit and count into the cart
                // item, then add it to the calculator, zero counts included.
                this.unitCount = unitCount.clone();
                cartItem.setUnitId(unitCount.getUnit().getUnitId());
                cartItem.setUnitName(unitCount.getUnit().getUnitName());
                cartItem.setNum(unitCount.getCount());

                cartCalculator.addItem(cartItem);
            }
        }
    }

    /**
     * Clear handler given to bind's order picker; sets the count to zero in the current unit.
     */
    final void onOrderPickerClearClick(View view) {
        UnitCount unitCount = this.unitCount.clone();
        unitCount.setCount(BigDecimal.ZERO);
        updateCount(unitCount);
    }

    /**
     * Clear handler given to bind's stock picker; same zero-count update as the order one.
     */
    final void onBuyPickerClearClick(View view) {
        UnitCount unitCount = this.unitCount.clone();
        unitCount.setCount(BigDecimal.ZERO);
        updateCount(unitCount);
    }



    /**
     * Supplies the page mode, item lookup, counts and promotions for the row; set once in the
     * constructor.
     */
    private CartCalculator cartCalculator;

    /**
     * 当前单位的数量
     */
    private UnitCount unitCount;

    /**
     * 当前商品对应的购物车项
     */
    private CartItem cartItem;

    /**
     * Callbacks from the list screen: onCartItemsUpdated receives buy and refund page changes,
     * onSpecSelected the commodity tapped on the no-model path.
     */
    public interface CartActionListener {
        void onCartItemsUpdated(List<CartItemUpdateParam> items);
        void onSpecSelected(Commodity commodity);
    }

}
