/*
 * Loads an order's cart on a background IO thread and turns it into a list of display groups for
 * an order batch view. The cart comes either from a submit request or from a plain load, depending
 * on the buy flag. Comments saved in a memory cache are copied onto its items. The loaded
 * CartSummary is kept in cartData. Every builder reads it, and cacheCart writes it back to the
 * cache. Each display list ends with one summary group built from cartData plus the special-order
 * values set on the presenter, so those setters must run before loadCart to appear in it.
 */
package com.talnodex.commodity.order.presenter;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.CartItemGroup;
import com.talnodex.commodity.order.cache.memory.CartCommodityCache;
import com.talnodex.commodity.order.callback.OrderBatchView;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartSummary;
import com.talnodex.purchase_sale_stock.order.cart.remote.CartRemoteRepository;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.util.CollectionUtils;
import cn.talnodex.promotion.PromotionItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderCartPresenter extends BasePresenter<OrderBatchView> {


    private String orderCode;
    private int priceMode;
    private double specialPay;
    private double approvedRefundAccount;

    /**
     * Written from the request callbacks and read on the IO thread, so it is volatile. Once
     * non-null, later loadCart calls reuse it and skip the request and the comment merge.
     */
    private volatile CartSummary cartData;

    private boolean buy = true;
    private boolean specialOrder = false;


    private String cartKey;
    private CartCalculator calculator;
    private CartRemoteRepository cartManager;


    /**
     * The calculator is looked up from a request keyed by cartKey and buy, and the remote
     * repository is built around that same calculator.
     */
    public OrderCartPresenter(OrderBatchView view, String cartKey,boolean buy) {
        super();
        attachView(view);
        this.cartKey = cartKey;
        this.buy = buy;
        calculator = CartCalculator.getInstance(new CartRequest(cartKey, buy));
        cartManager = new CartRemoteRepository(calculator);
    }


    public void setSpecialOrder(boolean specialOrder) {
        this.specialOrder = specialOrder;
    }

    /**
     * specialPay, approvedRefundAccount and specialOrder are read only when the summary group is
     * built, so a change shows only after the next loadCart.
     */
    public void setSpecialPay(double specialPay) {
        this.specialPay = specialPay;
    }


    public void setApprovedRefundAccount(double approvedRefundAccount) {
        this.approvedRefundAccount = approvedRefundAccount;
    }


    /**
     * priceMode is sent only with the submit request in buy mode, and only when cartData is still
     * null.
     */
    public void setPriceMode(int priceMode) {
        this.priceMode = priceMode;
    }


    /**
     * With collapse true, items are grouped by commodity id. Otherwise, buy mode groups them by
     * promotion and the reverse mode gives one group per item. Every layout ends with the summary
     * group, and all view calls here run on the IO thread.
     */
    public void loadCart(boolean collapse) {
        getView().showEmpty();
        ThreadPools.getIoExecutor().execute(() -> {
            if (cartData == null) {
                if (buy) {
                    // The fourth argument is passed as true. On failure, cartData stays null and
                    // the view only gets the message.
                    cartManager.submitCart(null, orderCode, priceMode, true, new DataCallback<CartSummary>() {
                        @Override
                        public void onSuccess(CartSummary cartSummary) {
                            cartData = cartSummary;
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            getView().showMessage(message);
                        }
                    });
                } else {
                    cartManager.loadCartWithCallback(new DataCallback<CartSummary>() {
                        @Override
                        public void onSuccess(CartSummary cartSummary) {
                            cartData = cartSummary;
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            getView().showMessage(message);
                        }
                    });
                }
                // This and the null check below read cartData right after the request call
                // returns, so they see the result only if the callback has already run.
                mergeComments();
            }

            getView().showError();

            // loading failed, nothing to show
            if (cartData == null) {
                // No batches are shown when no cart is available, so the view keeps whatever state
                // it was last given.
                return;
            }

            List<CartItem> modelList = cartData.modelList;


            if (collapse) {
                // 按照商品聚合的
                List<CartItemGroup> groupResult = buildCollapsedSections();
                getView().showBatches(groupResult);
            } else {
                List<CartItemGroup> groupResult;
                if (buy) {
                    // 正推单提交的
                    groupResult = buildPromotionSections();
                } else {
                    //逆推单提交的
                    groupResult = buildPlainSections();
                }
                getView().showBatches(groupResult);
            }
        });
    }

    /**
     * 1. 把购物车中的商品分离，不做进一步的操作
     */
    private List<CartItemGroup> buildPlainSections() {
        // Each cart item becomes its own group of view type 1, in cart order. An empty cart yields
        // only the summary group.
        List<CartItemGroup> result = new ArrayList<>();
        for (CartItem item :
                cartData.modelList) {
            CartItemGroup bean = new CartItemGroup();
            bean.setViewType(1);

            //1.2. 购物车的商品
            List<CartItem> items = new ArrayList<>();
            items.add(item);
            bean.setCartItemList(items);
            result.add(bean);
        }

        //1.3显示订单汇总信息的items
        result.add(buildSummarySection());

        return result;
    }

    /**
     * 处理的是基于正推单的购物车显示类型
     *
     * @return 分组显示的数据格式
     */
    private List<CartItemGroup> buildPromotionSections() {
        // The output order is promotion groups, then the group without promotion, then giveaways,
        // then the summary. For example, items A(p1), B(none), C(p1), D(p2) give [p1:[A,C]],
        // [p2:[D]], [B], then the giveaway group if there is one, and the summary.
        List<CartItemGroup> result = new ArrayList<>();

        //2. 未参与活动的CartItem分为一组
        //3. 参与活动的CartItem按活动进行分组
        Iterator<CartItem> cartItemIterator = cartData.modelList.iterator();
        // A LinkedHashMap keeps promotions in the order they are first seen. Items share a group
        // when their PromotionItem keys are equal by equals and hashCode.
        LinkedHashMap<PromotionItem, List<CartItem>> promotionMap = new LinkedHashMap<>();
        List<CartItem> noPromotion = new ArrayList<>();
        while (cartItemIterator.hasNext()) {
            CartItem tempItem = cartItemIterator.next();
            // 判断该商品是否参加了促销活动
            PromotionItem key = tempItem.getPromotion();
            if (key == null) {
                //2.1 未参与活动的CartItem分为一组
                noPromotion.add(tempItem);
                continue;
            }

            // 处理参与了活动
            if (promotionMap.containsKey(key)) {
                promotionMap.get(key).add(tempItem);
            } else {
                List<CartItem> list = new ArrayList<>();
                list.add(tempItem);
                promotionMap.put(key, list);
            }
        }

        // 循环活动的分组，给result填充值
        Set<Map.Entry<PromotionItem, List<CartItem>>> entries = promotionMap.entrySet();
        for (Map.Entry<PromotionItem, List<CartItem>> e : entries) {
            CartItemGroup groupPromotion = new CartItemGroup();
            groupPromotion.setPromotionVO(e.getKey());
            groupPromotion.setCartItemList(e.getValue());
            groupPromotion.setViewType(1);
            result.add(groupPromotion);
        }

        //2.1 未参与活动的CartItem分为一组
        if (!CollectionUtils.isEmpty(noPromotion)) {
            CartItemGroup sectionOrder = new CartItemGroup();
            sectionOrder.setViewType(1);
            sectionOrder.setCartItemList(noPromotion);

            result.add(sectionOrder);
        }

        //4. 将赠品放在独立的分组中
        CartItemGroup sectionGiveAway = buildGiveAwaySection();
        if (sectionGiveAway != null) {
            result.add(sectionGiveAway);
        }


        //5.1显示订单汇总信息的items
        result.add(buildSummarySection());
        return result;
    }


    /**
     * Returns null when there are no giveaways, and callers must check for that before adding the
     * group. The giveaway list is set by reference, not copied.
     */
    private CartItemGroup buildGiveAwaySection() {
        CartItemGroup sectionGiveAway = new CartItemGroup();
        sectionGiveAway.setViewType(3);
        List<ModifyOrderEntityFromNet.GiveAwayBean> giveaways = cartData.giveawayList;
        if (CollectionUtils.isEmpty(giveaways)) {
            sectionGiveAway = null;
        } else {
            sectionGiveAway.setGiveawayList(giveaways);
        }
        return sectionGiveAway;
    }

    /**
     * This layout uses view type 0 sections that hold lists of lists. For example, items with
     * commodity ids 7, 9, 7 become [[7a, 7c], [9]], keeping first-seen order. An empty cart or
     * giveaway list skips that section, but the summary group is still added.
     */
    private List<CartItemGroup> buildCollapsedSections() {

        // 分组对cartItem进行初次加载
        List<CartItemGroup> groupResult = new ArrayList<>();

        // 1. 取出cartItemList，
        List<CartItem> cartItemList = cartData.modelList;


        if (!CollectionUtils.isEmpty(cartItemList)) {
            CartItemGroup sectionCart = new CartItemGroup();
            sectionCart.setViewType(0);


            List<List<CartItem>> groupCartItemList = new ArrayList<>();
            // The outer list is attached before it is filled. The loop below adds to the same
            // instance, so the section sees every group.
            sectionCart.setCartItemListCollapse(groupCartItemList);


            LinkedHashMap<Long, List<CartItem>> collapseMap = new LinkedHashMap<>();

            for (CartItem item :
                    cartItemList) {
                long key = item.getCommodityId();
                if (collapseMap.containsKey(key)) {
                    collapseMap.get(key).add(item);
                } else {
                    List<CartItem> temp = new ArrayList<>();
                    temp.add(item);
                    collapseMap.put(key, temp);
                }
            }

            Set<Map.Entry<Long, List<CartItem>>> entries = collapseMap.entrySet();
            for (Map.Entry<Long, List<CartItem>> entry :
                    entries) {
                groupCartItemList.add(entry.getValue());
            }


            groupResult.add(sectionCart);
        }


        // 2. 将giveAwayList进行分组展开

        List<ModifyOrderEntityFromNet.GiveAwayBean> giveAwayList = cartData.giveawayList;

        // Giveaways are grouped by commodity id in the same way as cart items, in their own view
        // type 0 section.
        if (!CollectionUtils.isEmpty(giveAwayList)) {
            CartItemGroup sectionGiveAway = new CartItemGroup();
            sectionGiveAway.setViewType(0);

            List<List<ModifyOrderEntityFromNet.GiveAwayBean>> giveAwayListCollapse = new ArrayList<>();
            sectionGiveAway.setGiveAwayListCollapse(giveAwayListCollapse);

            LinkedHashMap<Long, List<ModifyOrderEntityFromNet.GiveAwayBean>> collapseMap = new LinkedHashMap<>();
            for (ModifyOrderEntityFromNet.GiveAwayBean item :
                    giveAwayList) {
                long key = item.getCommodityId();
                if (collapseMap.containsKey(key)) {
                    collapseMap.get(key).add(item);
                } else {
                    List<ModifyOrderEntityFromNet.GiveAwayBean> temp = new ArrayList<>();
                    temp.add(item);
                    collapseMap.put(key, temp);
                }
            }

            Set<Map.Entry<Long, List<ModifyOrderEntityFromNet.GiveAwayBean>>> entries = collapseMap.entrySet();
            for (Map.Entry<Long, List<ModifyOrderEntityFromNet.GiveAwayBean>> entry :
                    entries) {
                giveAwayListCollapse.add(entry.getValue());
            }

            groupResult.add(sectionGiveAway);
        }


        //3.1显示订单汇总信息的items
        groupResult.add(buildSummarySection());

        return groupResult;
    }

    /**
     * 数据请求完毕后，显示购物车汇总信息
     */
    private CartItemGroup buildSummarySection() {
        // 显示订单汇总信息的items
        CartItemGroup sectionOrder = new CartItemGroup();
        // This is the view-side summary entity, which shares its simple name with the imported
        // calculator CartSummary, so it is fully qualified.
        com.talnodex.commodity.entity.CartSummary cartSummary = new com.talnodex.commodity.entity.CartSummary();
        cartSummary.setBuy(buy);
        cartSummary.setCartItemPromotionVO(cartData.orderPromotion);
        cartSummary.setCommodityKinds(cartData.modelNum);
        cartSummary.setCommodityCounts(cartData.totalNum);
        cartSummary.setCommodityWeight(cartData.weight);
        cartSummary.setSpecialOrder(specialOrder);
        cartSummary.setSpecialPay(specialPay);
        cartSummary.setApprovedRefundAccount(approvedRefundAccount);

        cartSummary.setTotalPrice(cartData.orderAmount.doubleValue());
        cartSummary.setPreferences(cartData.discountAmount.doubleValue());
        // The amount to pay is the order amount minus the discount, computed in BigDecimal before
        // converting. For example, 100.00 − 15.50 gives 84.50.
        cartSummary.setPriceNeedToPay(cartData.orderAmount.subtract(cartData.discountAmount).doubleValue());
        sectionOrder.setOrderSumInfo(cartSummary);


        List<ModifyOrderEntityFromNet.GiveAwayBean> giveawayList = cartData.giveawayList;

        BigDecimal weightTotal = BigDecimal.ZERO;
        BigDecimal countTotal = BigDecimal.ZERO;


        int giveawayListSize = 0;
        // The giveaway weight is the sum of minUnitNum × weight, and the count is the sum of
        // minUnitNum. For example, giveaways (3 × 0.5) and (2, weight null) give weight 1.5, count
        // 5 and kinds 2. An item with null minUnitNum still counts toward kinds.
        if (!CollectionUtils.isEmpty(giveawayList)) {

            for (ModifyOrderEntityFromNet.GiveAwayBean item :
                    giveawayList) {
                // 累加此次重量

                if (item.getMinUnitNum() != null && item.getWeight() != null) {
                    weightTotal = weightTotal.add(item.getMinUnitNum().multiply(item.getWeight()));
                }

                // 累加总数量
                if (item.getMinUnitNum() != null) {
                    countTotal = countTotal.add(item.getMinUnitNum());
                }
            }

            giveawayListSize = giveawayList.size();
        }

        cartSummary.setGiveAwayKinds(giveawayListSize);
        cartSummary.setGiveAwayCounts(countTotal);
        cartSummary.setGiveAwayWeight(weightTotal);


        // View type 2 marks the summary group, which every builder appends last.
        sectionOrder.setViewType(2);
        return sectionOrder;
    }

    /**
     * Nothing is saved before a cart has loaded, so an earlier cached cart is not overwritten with
     * null.
     */
    public void cacheCart() {
        if (cartData != null) {
            CartCommodityCache.getInstance().save(cartData);
        }
    }

    /**
     * Each current item takes its comment from the cached items equal to it. If several are equal,
     * the last match in the cached list wins. Items with no match keep their own comment. This is
     * a nested scan, costing current items × cached items comparisons.
     */
    private void mergeComments() {
        CartSummary load = CartCommodityCache.getInstance().load();
        if (load == null || cartData == null) {
            return;
        }

        for (CartItem item1 : cartData.modelList) {
            for (CartItem item2 : load.modelList) {
                if (item1.equals(item2)) {
                    item1.setComment(item2.getComment());
                }
            }
        }
    }
}
