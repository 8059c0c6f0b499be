/*
 * Binds one commodity model row in a goods picker list to the page's cart and handles quantity and
 * unit changes made on that row. bind() reads the CommodityModel from the DataItem and finds its
 * CartItem: first from the calculator, then from the item's "KEY_CART_ITEM" extra, and otherwise
 * it creates a new one. It then sets the picker, price, tags and promotion views according to
 * whether the page cart is a buy, order or other cart. The picker, the unit dialog and the
 * zero/clear/delete handlers all lead to changeCount. Depending on the cart mode and fromCache,
 * changeCount updates the stored CartItem locally, sends a CartItemUpdateParam through
 * CartUpdateCallback, or adds the item to the calculator. model, item, cartItem, unitCount and
 * fromCache are set in bind and read by changeCount, so bind must run before any handler fires.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.list;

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

import cn.talnodex.commodity.model.CommodityModel;
import cn.talnodex.commodity.model.CommodityPrice;
import cn.talnodex.commodity.model.CommodityTag;
import cn.talnodex.commodity.model.UnitCount;

import com.talnodex.application.SOSApplication;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.cartview.CartItemViewHelper;
import com.talnodex.purchase_sale_stock.goods.GoodsUnitDialog;
import com.talnodex.purchase_sale_stock.goods.convert.GoodsModelConverter;
import com.talnodex.purchase_sale_stock.goods.page.list.GoodsMatcher;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItemUpdateParam;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.PromotionModel;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.SelectCommodityActivity;
import com.talnodex.purchase_sale_stock.order.page.view.OnPromotionClickListener;
import com.talnodex.purchase_sale_stock.order.page.view.PromotionConditionAndReachVIew;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.CurveMoveAnimator;
import com.talnodex.widget.NumberPicker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表项Holder
 */
public class CommodityModelItemHolder extends ItemViewHolder
        implements OnPromotionClickListener {
    @BindView(R.id.rl_root)
    ConstraintLayout rlRoot;
    @BindView(R.id.rl_price_no_spec)
    View rl_price_no_spec;
    @BindView(R.id.rl_price_spec)
    RelativeLayout rl_price_spec;
    @BindView(R.id.tv_status_storage_deficiency)
    TextView tv_status_storage_deficiency;
    @BindView(R.id.tv_status_delete)
    TextView tv_status_delete;
    @BindView(R.id.spec_item_line)
    View spec_item_line;
    private final Activity activity;
    @BindView(R.id.gs_iv_goods)
    ImageView imageView;
    private final GoodsMatcher config;
    @BindView(R.id.spec_item_group)
    View spec_item_group;
    @BindView(R.id.spec_item_price)
    TextView spec_item_price;
    @BindView(R.id.spec_item_price2)
    TextView spec_item_price2;
    @BindView(R.id.spec_item_price_original)
    TextView specItemPriceOriginal;
    @BindView(R.id.spec_item_count)
    TextView spec_item_count;

    @BindView(R.id.spec_item_title)
    TextView spec_item_title;
    @BindView(R.id.tv_status_no_edit)
    TextView tvStatusNoEdit;
    @BindView(R.id.spec_item_np)
    NumberPicker numberPicker;
    @BindView(R.id.spec_item_tags_group)
    ViewGroup spec_item_tags_group;

    @BindView(R.id.spec_item_promotion_tags_group)
    LinearLayout spec_item_promotion_tags_group;


    @BindView(R.id.spec_item_promotion_details)
    PromotionConditionAndReachVIew spec_item_promotion_details;
    @BindView(R.id.spec_item_promotion_status)
    PromotionConditionAndReachVIew spec_item_promotion_status;

    @BindView(R.id.tv_limit_desc)
    TextView tvLimitDesc;
    /**
     * Number of decimal places allowed for quantities, read once from the commodity config when
     * the holder is built.
     */
    private final int amountScale = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();
    private CartCalculator calculator;
    private CartItem cartItem;
    private UnitCount unitCount;
    private CommodityModel model;
    private CartUpdateCallback callback;
    private DataItem item;
    /**
     * True when the cart item was not found in the calculator and came from the DataItem extra or
     * was newly created; changeCount then handles zero counts locally instead of updating the
     * cart.
     */
    private boolean fromCache;
    /**
     * 12dp converted to pixels and passed to bindPriceText.
     */
    private int padding = ViewUtils.dpToPx(SOSApplication.getAppContext(), 12.0F);
    private boolean promotionEnabled = true;

    public CommodityModelItemHolder(Activity activity, View root, CartUpdateCallback callback, CartCalculator calculator, boolean promotionEnabled, GoodsMatcher config) {
        super(root);
        ButterKnife.bind(this, root);
        // The original price is drawn with a strike-through line.
        specItemPriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        this.activity = activity;
        this.callback = callback;
        this.calculator = calculator;

        spec_item_promotion_status.setPromotionClickListener(this);
        this.promotionEnabled = promotionEnabled;
        this.config = config;
    }

    //==============================================促销活动点击事件======================================

    @Override
    public void onClick(long activityId) {
        SelectCommodityActivity.launch(activity, 291, calculator.getPageCart(), activityId);
    }

    private void setVisible(View view, boolean flag) {
        view.setVisibility(flag ? View.VISIBLE : View.GONE);
    }


    @Override
    @SuppressLint("SetTextI18n")
    protected void bind(DataItem item, int position) {
        try {
            CommodityModel model = (CommodityModel) item.getRaw();
            this.model = model;
            this.item = item;
            // Only the first price entry is used. A row without an order price is hidden and left
            // unbound, and an empty price list throws, which the catch below turns into a hidden
            // row.
            CommodityPrice commodityPrice = model.getPriceList().get(0);
            if (commodityPrice.getOrderPrice() == null) {
                setItemVisible(false);
                return;
            } else {
                ArrayList<CommodityTag> commodityTagArrayList = model.getTagList();
                List<String> nameList = CollectionUtils.convert(commodityTagArrayList, new CollectionUtils.Converter<CommodityTag, String>() {
                    @Override
                    public String convert(int index, CommodityTag src) {
                        return src.getTagName();
                    }
                });
                GoodsModelConverter.bindTags(spec_item_tags_group, nameList);
                GoodsModelConverter.bindPromotionTags(calculator.getPageCart().isBuy(), spec_item_promotion_tags_group, model.getPromoTagList());
                ImageLoader.with(activity).load(model.getMainPicture()).placeholder(R.drawable.icon_commodity_default).into(imageView);
                // The name and the spec description are joined with no separator.
                String title = model.getCommodityName() + model.getSpecDesc();
                spec_item_title.setText(title);
                setVisible(rl_price_no_spec, true);
                setVisible(rl_price_spec, false);
                // The lookup order is calculator, then the cached extra, then a new CartItem that
                // is stored back in the extra. The last two set fromCache, so the next bind of the
                // same DataItem reuses the same object.
                cartItem = calculator.findItemByModelId(model.getId());
                fromCache = false;
                if (cartItem == null) {
                    CartItem cartItemParam = (CartItem) item.getExtra("KEY_CART_ITEM");
                    if (cartItemParam != null) {
                        cartItem = cartItemParam;
                        fromCache = true;
                    }
                }
                if (cartItem == null) {
                    cartItem = new CartItem(model, true);
                    //缓存到item,便于再次获取
                    item.putExtra("KEY_CART_ITEM", cartItem);
                    fromCache = true;
                }
                PromotionModel cachedPromotionModel = null;
                // For items that are not in the cart, a promotion model from the calculator, if
                // present, supplies the minimum unit price used later for unit switches.
                if (fromCache) {
                    cachedPromotionModel = calculator.getPromotionModel(this.model.getId());
                    if (cachedPromotionModel != null) {
                        cartItem.setMinUnitPrice(cachedPromotionModel.getMinUnitPrice());
                    }
                }
                unitCount = cartItem.getGoodsUnitCount();
                numberPicker.setMaxScale(amountScale);
                // Buy carts get a stock-aware picker that clears through onClearClick, and order
                // carts get an order picker that clears through onDeleteClick. On a completed
                // order, a model already in the checked ids shows the no-edit label instead of the
                // picker. Both status labels are hidden for every mode except buy and order.
                if (calculator.getPageCart().isBuy()) {
                    CartCalculator itemCalculator = calculator;
                    CartItem itemParam = cartItem;
                    int itemAmountScale = amountScale;
                    UnitCount goodsUnitParam = unitCount;
                    TextView noTipView = tvLimitDesc;
                    NumberPicker picker = numberPicker;
                    TextView noWarehouseTextView = tv_status_storage_deficiency;
                    TextView noPurchasePriceTextView = tv_status_delete;
                    CartItemViewHelper.bindStockPicker(itemCalculator, itemParam, itemAmountScale,
                            goodsUnitParam, noTipView, false, "\n", picker, noWarehouseTextView, noPurchasePriceTextView, this::onClearClick);
                } else if (calculator.getPageCart().isOrder()) {
                    CartCalculator itemCalculator = calculator;
                    CartItem itemParam = cartItem;
                    int itemAmountScale = amountScale;
                    UnitCount goodsUnitParam = unitCount;
                    TextView noTipView = tvLimitDesc;
                    NumberPicker picker = numberPicker;
                    TextView noWarehouseTextView = tv_status_storage_deficiency;
                    TextView noPurchasePriceTextView = tv_status_delete;
                    TextView noEditOrderTextView = tvStatusNoEdit;
                    CartItemViewHelper.bindOrderPicker(itemCalculator, itemParam, itemAmountScale,
                            goodsUnitParam, noTipView, false, "\n", picker, noWarehouseTextView, noPurchasePriceTextView, noEditOrderTextView, this::onDeleteClick);
                } else {
                    if (calculator.getPageCart().isCompleteOrder() && calculator.getCheckedIds().contains(cartItem.getModelId())) {
                        tvStatusNoEdit.setVisibility(View.VISIBLE);
                        numberPicker.setVisibility(View.GONE);
                        tvLimitDesc.setText("");
                    } else {
                        tvStatusNoEdit.setVisibility(View.GONE);
                        numberPicker.setVisibility(View.VISIBLE);
                        numberPicker.setValue(unitCount.getCount(), false);
                    }
                    tv_status_storage_deficiency.setVisibility(View.GONE);
                    tv_status_delete.setVisibility(View.GONE);
                }
                // Only buy and refund carts get a collapsed icon; 0 is passed otherwise.
                int collapsedId = 0;
                if (calculator.getPageCart().isBuy() || calculator.getPageCart().isRefund()) {
                    collapsedId = R.drawable.layer_cart_red;
                }
                numberPicker.setCollapsedIconRes(collapsedId);
                numberPicker.setOnChangeListener(new NumberPicker.OnChangeListener() {
                    @Override
                    public void onChange(BigDecimal quantity) {
                        // The current unitCount is cloned so that it stays unchanged until
                        // changeCount decides what to do; changeCount compares the old and new
                        // counts to decide whether to animate.
                        UnitCount unitCountParam = unitCount.clone();
                        unitCountParam.setCount(quantity);
                        changeCount(unitCountParam);
                    }
                });

                spec_item_price.setOnClickListener(this::onUnitClick);
                // Only the first promotion id is shown. Both promotion views follow
                // promotionEnabled, and the status view reads the cached promotion model for items
                // not in the cart and the cart item's own promotion otherwise.
                if (CollectionUtils.isEmpty(this.model.getPromoIdList())) {
                    setVisible(spec_item_promotion_details, false);
                    setVisible(spec_item_promotion_status, false);
                } else {
                    Long promotionId = this.model.getPromoIdList().get(0);
                    setVisible(spec_item_promotion_details, promotionEnabled);
                    spec_item_promotion_details.setDisplayFlags(false, true, false);
                    spec_item_promotion_details.setPromotion(calculator.getPromotion2(promotionId));
                    //状态
                    setVisible(spec_item_promotion_status, promotionEnabled);
                    spec_item_promotion_status.setDisplayFlags(false, false, true);
                    if (fromCache) {
                        spec_item_promotion_status.setPromotionInfo(cachedPromotionModel);
                    } else {
                        spec_item_promotion_status.setPromotion(cartItem.getPromotion());
                    }
                }

                //价格
                CartCalculator priceCalculator = calculator;
                CartItem priceCartItem = cartItem;
                TextView priceView = spec_item_price;
                TextView originalPriceView = specItemPriceOriginal;
                CartItemViewHelper.bindPriceText(priceCalculator, priceCartItem, priceView, originalPriceView, padding);
                // Tags show only on buy carts that have tags; promotion tags also require
                // promotionEnabled.
                setVisible(spec_item_tags_group, calculator.getPageCart().isBuy() && !CollectionUtils.isEmpty(model.getTagList()));
                setVisible(spec_item_promotion_tags_group, promotionEnabled && calculator.getPageCart().isBuy() && !CollectionUtils.isEmpty(model.getPromoTagList()));
            }
        } catch (Exception e) {
            // Any failure during binding hides the row instead of leaving it half filled.
            setItemVisible(false);
            e.printStackTrace();
            Log.e("CommodityItemHolder", "出错商品名称：" + model.getCommodityName() + "    商品id：" + model.getId());
        }
    }

    /**
     * onZeroClick, onTrashClick, onDeleteClick and onClearClick all set a cloned count to zero and
     * go through changeCount; they differ only in which picker binding passes them.
     */
    final void onZeroClick(View view) {
        UnitCount unitCountParam = unitCount.clone();
        unitCountParam.setCount(BigDecimal.ZERO);
        changeCount(unitCountParam);
    }

    final void onTrashClick(View view) {
        UnitCount unitCountParam = unitCount.clone();
        unitCountParam.setCount(BigDecimal.ZERO);
        changeCount(unitCountParam);
    }

    final void onUnitClick(View view) {

        // The unit dialog opens only when the cart permits more than one unit. A choice keeps the
        // current count and swaps only the unit.
        if (cartItem.getPermitUnitCount(calculator.getPageCart()) > 1) {
            GoodsUnitDialog.showUnitDialog(activity, calculator.getPageCart(), cartItem.getUnitList(), cartItem.getUnitId(), new GoodsUnitDialog.UnitSelectListener() {
                @Override
                public void onUnitSelected(int position) {
                    UnitCount unitCountParam = unitCount.clone();
                    unitCountParam.setUnit(cartItem.getUnitList().get(position));
                    changeCount(unitCountParam);
                }
            });
        }
    }

    /**
     * 是否显示商品列表条目
     *
     * @param flag 是否显示
     */
    public void setItemVisible(boolean flag) {

        // Hiding also sets the size to 0x0, so the RecyclerView leaves no empty gap; showing
        // restores full width and content height.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();

        if (flag) {
            params.width = (ViewGroup.LayoutParams.MATCH_PARENT);
            params.height = (ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = (0);
            params.width = (0);
        }
        itemView.setLayoutParams(params);
    }


    /**
     * 改变商品数量
     *
     * @param unitCountParam 单位、数量
     */
    public void changeCount(final UnitCount unitCountParam) {
        // When the model has no units, it takes them from the cart item; if both are empty, a
        // toast is shown but the change still goes ahead.
        if (CollectionUtils.isEmpty(model.getUnitList())) {
            model.setUnitList(cartItem.getUnitList());
        }
        if (CollectionUtils.isEmpty(model.getUnitList())) {
            ToastUtils.showToast(activity, "该商品缺少必要的信息：单位！");
        }

        Logs.debug("CIH", "uniCount,change=" + unitCountParam.getCount());
        // The fly-to-cart animation runs only outside order carts and only when the count rises,
        // for example from 2 to 3 but not from 3 to 2.
        if (!calculator.getPageCart().isOrder() && (this.unitCount == null || this.unitCount.getCount().compareTo(unitCountParam.getCount()) < 0)) {
            Logs.debug("CIH", "uniCount,change,current=" + this.unitCount + ",new=" + unitCountParam.getCount());
            CurveMoveAnimator animator = new CurveMoveAnimator();
            animator.flyTo(activity, imageView, activity.findViewById(R.id.right_image));
        }

        // An item outside the cart with a count of zero only changes its unit. The unit price is
        // recomputed as the minimum unit price times the exchange rate, so a minimum of 5 with a
        // rate of 12 gives 60, and the price and picker are rebound without touching the cart.
        if (fromCache && unitCountParam.getCount().compareTo(BigDecimal.ZERO) == 0) {
            cartItem.setUnitPrice(cartItem.getMinUnitPrice().multiply(unitCountParam.getUnit().getExchangeRate()));
            cartItem.setUnitName(unitCountParam.getUnit().getUnitName());
            cartItem.setUnitId(unitCountParam.getUnit().getUnitId());
            this.unitCount.setUnit(unitCountParam.getUnit());
            //价格
            CartCalculator priceCalculator = calculator;
            CartItem priceCartItem = cartItem;
            TextView priceView = spec_item_price;
            TextView originalPriceView = specItemPriceOriginal;
            CartItemViewHelper.bindPriceText(priceCalculator, priceCartItem, priceView, originalPriceView, padding);
            //库存
            if (calculator.getPageCart().isBuy()) {
                CartCalculator itemCalculator = calculator;
                CartItem itemParam = cartItem;
                int itemAmountScale = amountScale;
                UnitCount goodsUnitParam = this.unitCount;
                TextView noTipView = tvLimitDesc;
                NumberPicker picker = numberPicker;
                TextView noWarehouseTextView = tv_status_storage_deficiency;
                TextView noPurchasePriceTextView = tv_status_delete;
                CartItemViewHelper.bindStockPicker(itemCalculator, itemParam, itemAmountScale,
                        goodsUnitParam, noTipView, false, "\n", picker, noWarehouseTextView, noPurchasePriceTextView, this::onTrashClick);
            } else if (calculator.getPageCart().isOrder()) {
                CartCalculator itemCalculator = calculator;
                CartItem itemParam = cartItem;
                int itemAmountScale = amountScale;
                UnitCount goodsUnitParam = this.unitCount;
                TextView noTipView = tvLimitDesc;
                NumberPicker picker = numberPicker;
                TextView noWarehouseTextView = tv_status_storage_deficiency;
                TextView noPurchasePriceTextView = tv_status_delete;
                TextView noEditOrderTextView = tvStatusNoEdit;
                CartItemViewHelper.bindOrderPicker(itemCalculator, itemParam, itemAmountScale,
                        goodsUnitParam, noTipView, false, "\n", picker, noWarehouseTextView, noPurchasePriceTextView, noEditOrderTextView, this::onZeroClick);
            }
        } else if (calculator.getPageCart().isBuy() || calculator.getPageCart().isRefund()) {
            // When the count drops to zero, a clone of the cart item is kept in the DataItem with
            // a zero quantity, the chosen unit and the model's order price. The next bind then
            // finds it as a cached item with that unit.
            if (unitCountParam.getCount().compareTo(BigDecimal.ZERO) == 0) {
                CartItem cartItemParam = (CartItem) item.getExtra("KEY_CART_ITEM");
                if (cartItemParam == null) {
                    cartItemParam = cartItem.clone();
                    item.putExtra("KEY_CART_ITEM", cartItemParam);
                }
                cartItemParam.setNum(BigDecimal.ZERO);
                cartItemParam.setUnitId(unitCountParam.getUnit().getUnitId());
                cartItemParam.setUnitName(unitCountParam.getUnit().getUnitName());
                cartItemParam.setMinUnitPrice(model.getPriceList().get(0).getOrderPrice(), true);
            }
            List<CartItemUpdateParam> paramList = new ArrayList<>();
            CartItemUpdateParam paramItem = new CartItemUpdateParam(model.getId(), unitCountParam.getCount(),
                    unitCountParam.getUnit().getUnitId());
            paramList.add(paramItem);
            // Buy and refund carts never change the calculator here; the single update goes
            // through the callback in every case.
            callback.updateCart(paramList);

        } else {
            // For other carts, the holder updates its own unitCount and the cart item, then adds
            // the item to the calculator directly.
            this.unitCount = unitCountParam.clone();
            cartItem.setUnitId(unitCountParam.getUnit().getUnitId());
            cartItem.setUnitName(unitCountParam.getUnit().getUnitName());
            cartItem.setNum(unitCountParam.getCount());
            calculator.addItem(cartItem);
        }
    }

    final void onDeleteClick(View view) {
        UnitCount unitCountParam = unitCount.clone();
        unitCountParam.setCount(BigDecimal.ZERO);
        changeCount(unitCountParam);
    }

    final void onClearClick(View view) {
        UnitCount unitCountParam = unitCount.clone();
        unitCountParam.setCount(BigDecimal.ZERO);
        changeCount(unitCountParam);
    }

    /**
     * Receives the cart updates from buy and refund carts; changeCount always sends a one-element
     * list.
     */
    public interface CartUpdateCallback {
        void updateCart(List<CartItemUpdateParam> paramList);
    }
}
