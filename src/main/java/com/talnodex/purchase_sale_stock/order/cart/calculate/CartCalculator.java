/*
 * Keeps one in-memory cart per order page, filled wholesale from server summaries and edited
 * locally row by row, and turns its rows into promotion or commodity groups and quantity limits
 * for display. getInstance hands out a shared calculator per CartRequest. updateCart copies a
 * server CartSummary into cartInfo and rebuilds the per-model promotion index, while addItem edits
 * cartInfo.modelList directly. Each of these changes goes through scheduleCartChanged, which
 * collapses bursts of changes into one CartEvent posted on the main thread. Promotion lookups come
 * from two places: promotionMap, filled by setPromotions/addPromotions, and the promotions carried
 * by the cart rows themselves.
 */
package com.talnodex.purchase_sale_stock.order.cart.calculate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.talnodex.promotion.PromotionInfo;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartEvent;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItemGroup;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartQuantityLimit;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartSummary;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.PromotionModel;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseRuleConfig;
import com.talnodex.util.StringUtils;
import com.talnodex.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CartCalculator {

    /**
     * Registry of calculators, one per CartRequest used as a map key; entries are only added here,
     * so the same page key always yields the same cart state.
     */
    private static Map<CartRequest, CartCalculator> instances = new HashMap<>();


    /**
     * 下单页面标识
     */
    private final CartRequest pageCart;

    // 购物车数据
    private CartSummary cartInfo = new CartSummary();
    // 促销信息（按促销id）
    private HashMap<Long, PromotionInfo> promotionMap = new HashMap<>();
    // 商品促销（按modelId）
    private HashMap<Long, PromotionModel> promotionModelMap = new HashMap<>();

    /**
     * Model ids set through setModelIds; always a private copy and never null.
     */
    private List<Long> modelIds = new ArrayList<>();

    /**
     * Warehouse rules; set by setWarehouse and also overwritten from PurchaseSaleCache each time
     * buildQuantityLimit runs.
     */
    private WarehouseRuleConfig warehouse;

    /**
     * Ids of selected rows; setCheckedIds replaces the contents in place, so a set obtained from
     * getCheckedIds stays valid and sees later changes.
     */
    private HashSet<Long> checkedIds = new HashSet<>();

    /**
     * 合并短时间内的多次购物车变化通知
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled; it posts CartEvent type 2 for this page through the
            // default EventBus, on the main looper thread.
            switch (msg.what) {
                case 1:
                    EventBus.getDefault().post(new CartEvent(2, pageCart));//购物车发生变化
                    break;
            }
        }
    };

    /**
     * Debounce: removing any pending message 1 before sending a new one means a burst of changes
     * posts a single event 300 ms after the last change. For example, changes at 0, 100 and 250 ms
     * produce one event near 550 ms.
     */
    private void scheduleCartChanged() {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 300);
    }

    private CartCalculator(CartRequest pageCart) {
        this.pageCart = pageCart;
    }

    public WarehouseRuleConfig getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(WarehouseRuleConfig warehouse) {
        this.warehouse = warehouse;
    }

    /**
     * Returns null when the page has no customer code, so callers must check the result. Otherwise
     * the first call for a key creates the calculator and later calls return the same one;
     * synchronized so two threads cannot create two calculators for one key.
     */
    public static synchronized CartCalculator getInstance(CartRequest pageCart) {

        if (TextUtils.isEmpty(pageCart.getCustomerCode())) {
            return null;
        }
        if (instances.containsKey(pageCart)) {
            return instances.get(pageCart);
        }
        CartCalculator cartCalculator = new CartCalculator(pageCart);
        instances.put(pageCart, cartCalculator);

        return cartCalculator;
    }

    public HashSet<Long> getCheckedIds() {
        return checkedIds;
    }

    public CartRequest getPageCart() {
        return pageCart;
    }

    /**
     * Stores a copy, so later changes to the caller's list have no effect; null clears the ids.
     */
    public void setModelIds(List<Long> modelIds) {
        if (modelIds != null) {
            this.modelIds = new ArrayList<>(modelIds);
        } else {
            this.modelIds = new ArrayList<>();
        }
    }

    /**
     * The ids given to setModelIds: on an order page these rows show no quantity picker.
     */
    public List<Long> getUnavailableModelIds() {
        return modelIds;
    }

    public void setCheckedIds(Collection<Long> ids) {
        checkedIds.clear();
        if (ids != null) {
            checkedIds.addAll(ids);
        }
    }

    /**
     * Adds to promotionMap keyed by promotion id; a promotion whose id is already present replaces
     * the earlier one. Null or empty input leaves the map unchanged.
     */
    public void addPromotions(List<PromotionInfo> promotionInfos) {
        if (!CollectionUtils.isEmpty(promotionInfos)) {
            for (PromotionInfo p : promotionInfos) {
                promotionMap.put(p.getPromotionId(), p);
            }
        }
    }

    /**
     * Replaces all promotions: the map is cleared first, so passing null or an empty list leaves
     * promotionMap empty.
     */
    public void setPromotions(List<PromotionInfo> promotionInfos) {
        promotionMap.clear();

        addPromotions(promotionInfos);
    }

    /**
     * Looks only in promotionMap (setPromotions/addPromotions), not in the cart rows; returns null
     * for an unknown id.
     */
    public PromotionInfo getPromotion2(long promotionId) {
        return promotionMap.get(promotionId);
    }


    /**
     * Reads the index rebuilt by updatePromotionModels on every updateCart; null when the last
     * server summary had no entry for this model.
     */
    public PromotionModel getPromotionModel(long modelId) {
        return promotionModelMap.get(modelId);
    }

    /**
     * Unlike getPromotion2, scans the current cart rows and returns the promotion of the first row
     * carrying this id, or null when no row carries it.
     */
    public PromotionInfo findPromotionById(long promotionId) {
        PromotionInfo promotionInfo = null;
        for (CartItem e : cartInfo.modelList) {
            if (e.getPromotion() != null) {
                if (e.getPromotion().getPromotionId() == promotionId) {
                    promotionInfo = e.getPromotion();
                    break;
                }
            }
        }
        return promotionInfo;
    }

    /**
     * 用服务端返回的数据更新购物车
     */
    public synchronized void updateCart(CartSummary resp) {
        // Order matters: cartInfo is filled first, the promotion index is rebuilt from the same
        // response, and only then is the change event scheduled, so listeners see both updated. A
        // null response empties the cart and zeroes the amounts.
        mergeCart(cartInfo, resp);
        updatePromotionModels(resp);
        scheduleCartChanged();
    }

    private synchronized void updatePromotionModels(CartSummary cartSummary) {
        // Cleared first so models absent from the new response lose their promotion; a later entry
        // with the same model id replaces an earlier one.
        promotionModelMap.clear();
        if (cartSummary != null && !CollectionUtils.isEmpty(cartSummary.promotionModelList)) {
            for (PromotionModel p : cartSummary.promotionModelList) {
                promotionModelMap.put(p.getModelId(), p);
            }
        }
    }

    /**
     * 1、更新商品
     * 2、更新商品促销
     * 3、更新订单级促销
     * 4、更新金额部分
     */
    private synchronized void mergeCart(CartSummary updated, CartSummary source) { // source -> updated
        // Each step clears or resets its part before copying, so nothing from the previous cart
        // survives when the response lacks that part. The lists receive the response's item
        // objects themselves, not copies.
        mergeModelList(updated, source);
        mergePromotionModels(updated, source);
        mergeOrderPromotion(updated, source);
        mergeAmounts(updated, source);
    }

    /**
     * 同步金额及数量
     */
    private void mergeAmounts(CartSummary updated, CartSummary source) {
        // Missing amounts become zero rather than null, so these three amounts are never null
        // after an update; the two counts are copied as they are.
        if (source != null) {
            if (source.orderAmount != null) {
                updated.orderAmount = source.orderAmount;
            } else {
                updated.orderAmount = new BigDecimal(0);
            }
            if (source.discountAmount != null) {
                updated.discountAmount = source.discountAmount;
            } else {
                updated.discountAmount = new BigDecimal(0);
            }
            if (source.payAmount != null) {
                updated.payAmount = source.payAmount;
            } else {
                updated.payAmount = new BigDecimal(0);
            }
            updated.modelNum = source.modelNum;
            updated.totalNum = source.totalNum;
        } else {
            updated.orderAmount = new BigDecimal(0);
            updated.discountAmount = new BigDecimal(0);
            updated.payAmount = new BigDecimal(0);
            updated.modelNum = 0;
            updated.totalNum = BigDecimal.ZERO;
        }
    }

    /**
     * 同步商品
     */
    private void mergeModelList(CartSummary updated, CartSummary source) {
        // Clearing in place keeps the same list object, so a list previously returned by
        // getModelList reflects the new rows.
        updated.modelList.clear();
        if (source != null && source.modelList != null) {
            updated.modelList.addAll(source.modelList);
        }
    }

    /**
     * 同步相关商品促销
     */
    private void mergePromotionModels(CartSummary updated, CartSummary source) {
        updated.promotionModelList.clear();
        if (source != null && source.promotionModelList != null) {
            updated.promotionModelList.addAll(source.promotionModelList);
        }
    }

    /**
     * 同步订单级促销
     */
    private void mergeOrderPromotion(CartSummary updated, CartSummary source) {
        // Reset to null so an order promotion dropped by the server does not linger.
        updated.orderPromotion = null;

        if (source != null && source.orderPromotion != null) {
            updated.orderPromotion = source.orderPromotion;
        }
    }

    /**
     * Returns the live list: adding or removing through it changes the cart without scheduling a
     * change event. The fresh empty list in the fallback is detached from the cart.
     */
    public List<CartItem> getModelList() {
        if (cartInfo != null && cartInfo.modelList != null) {
            return cartInfo.modelList;
        }

        return new ArrayList<>();
    }

    /**
     * Counts rows (models) of the commodity, not their quantities; e.g. two models of one
     * commodity with quantities 3 and 5 give 2.
     */
    public int countCommodity(long commodityId) {
        int count = 0;
        for (CartItem item : getModelList()) {
            if (item.getCommodityId() == commodityId) {
                count++;
            }
        }
        return count;
    }

    /**
     * @return 购物车中商品sku数
     */
    public int getModelCount() {
        return getModelList().size();
    }

    public void addItems(List<CartItem> cartItems) {
        for (CartItem cartItem : cartItems) {
            addItem(cartItem);
        }
    }

    /**
     * Rows that are not editable are ignored. A quantity equal to zero by compareTo (so both 0 and
     * 0.00) removes the row with the same model id. Any other quantity either adds the item object
     * itself as a new row or copies quantity, unit, price and error state onto the existing row.
     * Removing an absent model schedules nothing; each add or update schedules one change event.
     */
    public void addItem(CartItem cartItem) {
        if (cartItem == null) {
            throw new NullPointerException("cartItem不能为空");
        }
        // 不可编辑的商品不处理
        if (!cartItem.isEditable()) {
            return;
        }

        CartItem findCartItme = findItemByModelId(cartItem.getModelId());

        boolean removeCart = cartItem.getNum().compareTo(BigDecimal.ZERO) == 0;
        // 0购物车删除
        if (removeCart) {
            if (findCartItme != null) {
                cartInfo.modelList.remove(findCartItme);
                scheduleCartChanged();
            }

        } else {
            // 非0购物车添加或更新
            if (findCartItme == null) {
                cartInfo.modelList.add(cartItem);
                scheduleCartChanged();
            } else {
                findCartItme.setNum(cartItem.getNum());
                findCartItme.setUnitId(cartItem.getUnitId());
                findCartItme.setUnitName(cartItem.getUnitName());
                findCartItme.setUnitPrice(cartItem.getUnitPrice());
                findCartItme.setErroState(cartItem.getErroState());
                scheduleCartChanged();
            }
        }
    }

    /**
     * Linear scan; returns the first row with this model id, or null.
     */
    public CartItem findItemByModelId(long modelId) {
        for (CartItem item : getModelList()) {
            if (item.getModelId() == modelId) {
                return item;
            }
        }

        return null;
    }

    /**
     * Creates the group from the first item of a key, copying that item's spec list to the group;
     * later items with the same key are appended to it.
     */
    private <T> CartItemGroup addToGroup(CartItem cartItem, Map<T, CartItemGroup> groupMap, T key) {
        CartItemGroup group = groupMap.get(key);

        if (group == null) {
            group = new CartItemGroup(cartItem);
            group.setSpecList(cartItem.getSpecList());
            groupMap.put(key, group);
        } else {
            group.addOrderItem(cartItem);
        }

        return group;
    }

    public CartItemGroup getGroupedItems() {
        return groupByPromotion(getModelList());
    }


    /**
     * 按促销分组：同一促销的商品一组，无促销的商品一组
     */
    public CartItemGroup groupByPromotion(List<CartItem> items) {
        CartItemGroup result;
        // Refund pages skip promotion grouping: every item goes into one group, which is wrapped
        // as the only child of the result.
        if (pageCart.isRefund()) {
            CartItemGroup tmp = new CartItemGroup();
            tmp.addOrderItem(items);
            result = new CartItemGroup(tmp);
        } else {
            // LinkedHashMap keeps promotion groups in the order each promotion is first met.
            // Example: rows A(p1), B(none), C(p2), D(p1) give groups p1{A, D}, p2{C}, then the
            // no-promotion group {B}.
            Map<Long, CartItemGroup> groupMap = new LinkedHashMap<>();
            CartItemGroup zeroPromoGroup = new CartItemGroup();
            for (CartItem item : items) {

                PromotionInfo promotion = item.getPromotion();
                if (promotion != null) {
                    CartItemGroup g = groupMap.get(promotion.getPromotionId());
                    if (g == null) {
                        groupMap.put(promotion.getPromotionId(), new CartItemGroup(item, true));
                    } else {
                        g.addOrderItem(item);
                    }
                } else {
                    zeroPromoGroup.addOrderItem(item);
                }

            }

            result = new CartItemGroup();
            for (CartItemGroup group : groupMap.values()) {
                // Each group here was created from a row with a promotion, so a group reporting
                // none aborts grouping with an exception. The group's promotion is then taken from
                // its first row.
                if (!group.isHasPromotion()) {
                    throw new IllegalStateException("购物车商品分组出错——促销商品缺少促销信息！");
                }
                group.setPromotion(((CartItem) group.getItemList().get(0)).getPromotion());

                result.addOrderItem(group);
            }
            // The no-promotion group is added last, and only when it has rows.
            if (!CollectionUtils.isEmpty(zeroPromoGroup.getItemList())) {
                result.addOrderItem(zeroPromoGroup);
            }
            // The outer group carries the order-level promotion from the last server update, which
            // may be null.
            result.setPromotion(cartInfo.orderPromotion);
        }

        return result;
    }

    /**
     * Groups rows by commodity id in first-seen order, so all models of one commodity sit
     * together; the result also carries the order-level promotion.
     */
    public CartItemGroup groupByCommodity() {
        List<CartItem> items = getModelList();
        CartItemGroup result = new CartItemGroup();
        Map<Long, CartItemGroup> groupMap = new LinkedHashMap<>();
        for (CartItem item : items) {
            addToGroup(item, groupMap, item.getCommodityId());
        }
        result.getItemList().addAll(groupMap.values());
        result.setPromotion(cartInfo.orderPromotion);
        return result;
    }


    /**
     * At checkout the unit price is used, otherwise the original price.
     */
    public BigDecimal getItemPrice(CartItem item, boolean isCheckOut) {
        return isCheckOut ? item.getUnitPrice() : item.getOriginalPrice();
    }


    public BigDecimal getOrderAmount() {
        return cartInfo.orderAmount;
    }

    public BigDecimal getDiscountAmount() {
        return cartInfo.discountAmount;
    }

    public BigDecimal getPayAmount() {
        return cartInfo.payAmount;
    }

    public String getSummaryText() {
        // Fills the summary string with the model count and the formatted total quantity from the
        // last server update.
        return String.format(ResourceHelper.getString2(R.string.gouwuchehuizongmiaoshu), cartInfo.modelNum, StringUtils.formatDecimal(cartInfo.totalNum, true));
    }

    /**
     * Picks the quantity cap and its toast text from maxOrderQuantity1 (-1 meaning no limit) and
     * maxOrderQuantity2, which is used as the cap when the warehouse forbids ordering at zero or
     * negative stock. With that rule on: limit 10 and second value 4 give 4 with keyongkucun_desc;
     * limit 10 and second value 12 give 10 with xiangouliang_desc; no limit and second value 4
     * give 4. With the rule off or the second value null, the result is the limit, or -1 when
     * there is none. The cached warehouse settings must be non-null, since they are always
     * dereferenced.
     */
    public CartQuantityLimit buildQuantityLimit(BigDecimal maxOrderQuantity2, BigDecimal maxOrderQuantity1, String unit) {
        CartQuantityLimit limit = new CartQuantityLimit();
        warehouse = PurchaseSaleCache.getWarehouseSettings();
        limit.warehouseConfig = warehouse;

        NumberFormat format = NumberFormat.getNumberInstance();
        BigDecimal maxLimit;
        if (maxOrderQuantity1 != null && maxOrderQuantity1.intValue() != -1) {
            maxLimit = maxOrderQuantity1;
        } else {// 如果限购为-1 则按照可用库存截取
            if (warehouse.isNotAllowOrderWhileStorageLEZero() && maxOrderQuantity2 != null) {
                limit.maxOrderQuantity = maxOrderQuantity2;
                limit.onMaxLimitToastDescFormat = ResourceHelper.getString2(R.string.keyongkucun_desc);
                return limit;
            }
            maxLimit = new BigDecimal(-1);
        }
        format.setMaximumFractionDigits(PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal());
        if (warehouse.isNotAllowOrderWhileStorageLEZero() && maxOrderQuantity2 != null && maxOrderQuantity2.compareTo(maxLimit) <= 0) {
            limit.maxOrderQuantity = maxOrderQuantity2;
            limit.onMaxLimitToastDescFormat = ResourceHelper.getString2(R.string.keyongkucun_desc);
        } else {
            limit.maxOrderQuantity = maxLimit;
            limit.onMaxLimitToastDescFormat = ResourceHelper.getString2(R.string.xiangouliang_desc);
        }
        return limit;
    }


}
