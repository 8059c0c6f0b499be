/*
 * Loads an order under modification from the server, keeps a mutable working copy plus a
 * separately parsed snapshot of the same response, and turns the working copy into a flat list of
 * OrderDetailData sections for the attached OrderFormView. The sections are grouped either by
 * commodity id or by promotion, and a summary section comes last. That summary starts from the
 * server totals and is adjusted for local edits, soft deletes and newly added cart lines.
 * updateSummaryTotals then adds giveaway and weight figures, and checkStorageLimit compares each
 * model against stock plus the originally ordered quantity. loadOrder has to fill modifiedOrder
 * first, because the grouping and edit methods dereference it directly. Added giveaways and cart
 * items get the invoice tax rate applied to their unit prices before background tasks change the
 * shared lists, and submit, pay and status calls report their results through the view.
 */
package com.talnodex.commodity.order.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.CartLineItem;
import com.talnodex.commodity.entity.CartSummary;
import com.talnodex.commodity.entity.CommodityAttribute;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.entity.SalesItem;
import com.talnodex.commodity.order.api.OrderModifyApi;
import com.talnodex.commodity.order.callback.OrderFormView;
import com.talnodex.commodity.order.cache.memory.OrderCommodityCache;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.commodity.order.entity.OrderDetailData;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.data.repository.OrderDataRouter;
import com.talnodex.util.CollectionUtils;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class ModifyOrderPresenter extends BasePresenter<OrderFormView> {

    /**
     * Order passed in at construction. Its id, status, department, employee, special type, return
     * amount and invoice info drive loading, edit permission, approval, summary fields and tax.
     */
    private OrderInfo order;
    /**
     * Fetches the modifiable order and submits the edited sections.
     */
    private OrderModifyApi orderService;
    /**
     * Checks whether the customer is synced and pushes order status changes; used only by payAgain
     * and updateOrderStatus.
     */
    private OrderDataRouter payService;

    /**
     * Working copy that all edits change. It is null until the first successful load and again
     * after restoreCommodityState, and loadOrder only goes to the server while it is null.
     */
    private ModifyOrderEntityFromNet modifiedOrder;
    /**
     * Parsed a second time from the raw response JSON, so edits to modifiedOrder never reach it.
     * getOriginalMinUnitNum reads it to learn the quantities the order originally held.
     */
    private ModifyOrderEntityFromNet originalOrder;

    /**
     * When true, the summary is not marked as buying, editing is always disabled, and
     * isPaymentMatched compares the approved total with the refund amount.
     */
    private boolean sell;
    /**
     * When true, promotion grouping keeps the giveaway section even when it is empty, so there is
     * always a target for addGiveaways.
     */
    private boolean showGiveaway;
    /**
     * Master switch for checkStorageLimit; countBeyondStorageLimit ignores it.
     */
    private boolean checkStorage;

    public void setSell(boolean sell) {
        this.sell = sell;
    }
    public void setShowGiveaway(boolean showGiveaway) {
        this.showGiveaway = showGiveaway;
    }
    public void setCheckStorage(boolean checkStorage) {
        this.checkStorage = checkStorage;
    }

    public ModifyOrderPresenter(OrderFormView modifyOrderFragment, OrderInfo order) {
        // The view is attached before anything else because every other method reports through
        // getView().
        attachView(modifyOrderFragment);
        this.order = order;
        this.orderService = new OrderModifyApi();
        this.payService = OrderDataRouter.createDefault();
    }

    /**
     * @param group         true 按商品分组，否则按促销分组
     */
    public void loadOrder(final boolean group) {
        // Shows the empty/loading state on the caller's thread; all later view calls in this
        // method run on the IO executor thread.
        getView().showEmpty();
        ThreadPools.getIoExecutor().execute(() -> {

                // Only the first call, or the first after restoreCommodityState, hits the server;
                // later calls regroup the existing working copy, so switching grouping mode keeps
                // local edits.
                if (modifiedOrder == null) { // 未从服务器加载过数据

                    HttpResult result = orderService.getModifyOrder(order.getOrderId(), "0", null);

                    // Each failure branch shows the error state plus a title and returns, leaving
                    // modifiedOrder null so the next loadOrder call retries the request.
                    if (result == null || !result.isSuccess()) {
                        getView().showError();
                        getView().showTitle(ResourceHelper.getString2(R.string.wufahuoqushuju));
                        return;
                    }

                    ApiResponse response = result.data;

                    if (response == null) {
                        getView().showError();
                        getView().showTitle(ResourceHelper.getString2(R.string.wufahuoqushuju));
                        return;
                    } else if (!response.isSuccess()) {
                        getView().showError();
                        getView().showTitle(response.desc);
                        return;
                    }

                    ModifyOrderEntityFromNet data = (ModifyOrderEntityFromNet) response.getConvertedData();

                    if (data == null) {
                        getView().showError();
                        getView().showTitle(response.desc);
                        return;
                    }

                    // Assigned before the cache restore below, because
                    // restoreCommodityStateFromCache reads modifiedOrder.getModelList().
                    modifiedOrder = data;

                    // 实现深拷贝功能
                    JsonElement jsonData = response.getJsonData();
                    originalOrder = new Gson().fromJson(jsonData, ModifyOrderEntityFromNet.class);

                    // 对商品的属性进行初始化
                    List<ModifyOrderEntityFromNet.Commodity> listByModel = data.getModelList();
                    // initModified runs for each commodity before grouping, since buildSummary and
                    // updateSummaryTotals read the modified values.
                    if (listByModel != null) {
                        for (ModifyOrderEntityFromNet.Commodity commodity : listByModel) {
                            commodity.initModified();
                        }
                    }

                    // 从缓存恢复备注与特殊金额
                    restoreCommodityStateFromCache();

                    // 清理汇总缓存
                    CartSummary.clearCache();
                }

                List<OrderDetailData> list;

                // true builds commodity-id sections, false builds promotion sections; the summary
                // section is built either way.
                if (group) {
                    list = groupListByCommodity(modifiedOrder);
                } else {
                    list = groupListByPromotion(modifiedOrder);
                }

                // Must run after grouping because it looks for the summary section that grouping
                // appended.
                updateSummaryTotals(list);

                // showError is called on the success path too, as in the other handlers, right
                // before the sections are shown.
                getView().showError();
                // Saving is enabled only when the order carries an order-level promotion or at
                // least one commodity has its own promotion.
                getView().setSaveEnabled(hasPromotion(modifiedOrder));
                getView().showFormItems(list);

        });
    }

    // promotion 分组
    //  组合数据: Promotion1{com1, com2}, Promotion2{}, no-promotion(type = -100){com3, com4}, giveaway
    //  no-promotion pro 的type=-100,  giveaway type=2, summary type=4
    private List<OrderDetailData> groupListByPromotion(ModifyOrderEntityFromNet modifiedOrder) {
        // Result order is: promotion sections in first-seen order, then one no-promotion section,
        // then the giveaway section, then the summary. Example: commodities A(P1), B(none), C(P2),
        // D(P1) give [P1{A,D}, P2{C}, none{B}, giveaway, summary]. Newly added cart lines are then
        // hung on the no-promotion section by attachNewCartList.
        List<OrderDetailData> orderDetailList = new ArrayList<>();

        List<ModifyOrderEntityFromNet.Commodity> commodities = modifiedOrder.getModelList();
        // An empty model list returns an empty list with no summary section, so
        // updateSummaryTotals afterwards finds nothing to fill.
        if (CollectionUtils.isEmpty(commodities)) {
            return orderDetailList;
        }

        // Built lazily on the first commodity without a promotion. It stays outside
        // orderDetailList during the loop, so the equality search below never matches it.
        OrderDetailData llNoPromotion = null;

        /**
         * 将商品分组
         */
        for (ModifyOrderEntityFromNet.Commodity commodity : commodities) {
            ModifyOrderEntityFromNet.PromotionBean promotion = commodity.getPromotion();

            if (promotion == null) {
                if (llNoPromotion == null) {
                    llNoPromotion = new OrderDetailData();
                    llNoPromotion.setType(1);
                    ModifyOrderEntityFromNet.PromotionBean promotionBean = new ModifyOrderEntityFromNet.PromotionBean();
                    // Type -100 is the marker attachNewCartList looks for to find this section.
                    promotionBean.setType(-100);
                    promotionBean.setTitle(ResourceHelper.getString2(R.string.wucuxiaoshangpin));
                    llNoPromotion.setPromotionBean(promotionBean);
                    llNoPromotion.setCommodityList(new ArrayList<ModifyOrderEntityFromNet.Commodity>());
                }

                List<ModifyOrderEntityFromNet.Commodity> commodities1 = llNoPromotion.getCommodityList();
                commodities1.add(commodity);

                continue;
            }

            // With no section yet, the commodity opens a new one directly; otherwise the existing
            // sections are searched.
            if (orderDetailList.isEmpty()) {
                OrderDetailData orderDetail = new OrderDetailData();
                orderDetail.setType(1);
                orderDetail.setPromotionBean(promotion);
                List<ModifyOrderEntityFromNet.Commodity> commodities1 = new ArrayList<>();
                commodities1.add(commodity);
                orderDetail.setCommodityList(commodities1);

                orderDetailList.add(orderDetail);

            } else {
                boolean equals = false;

                for (OrderDetailData orderDetailData : orderDetailList) {
                    ModifyOrderEntityFromNet.PromotionBean promotionBean = orderDetailData.getPromotionBean();

                    // Whether two commodities share a section depends on PromotionBean.equals; the
                    // scan is linear over the sections already built.
                    if (promotionBean.equals(promotion)) {
                        List<ModifyOrderEntityFromNet.Commodity> commodities1 = orderDetailData.getCommodityList();
                        if (commodities1 == null) {
                            commodities1 = new ArrayList<>();
                            orderDetailData.setCommodityList(commodities1);
                        }
                        commodities1.add(commodity);
                        equals = true;
                        break;
                    }
                }

                // No existing section matched, so this promotion gets a new section at the end of
                // the list.
                if (!equals) {
                    OrderDetailData orderDetail = new OrderDetailData();
                    orderDetail.setType(1);
                    orderDetail.setPromotionBean(promotion);
                    List<ModifyOrderEntityFromNet.Commodity> commodities1 = new ArrayList<>();
                    commodities1.add(commodity);
                    orderDetail.setCommodityList(commodities1);
                    orderDetailList.add(orderDetail);
                }
            }
        }

        // Appended only after every promoted section, so the no-promotion group always follows
        // them.
        if (llNoPromotion != null) {
            orderDetailList.add(llNoPromotion);
        }

        List<ModifyOrderEntityFromNet.GiveAwayBean> giveawayList = modifiedOrder.getGiveawayList();
        // A giveaway section is always created, with an empty list when the order has none.
        OrderDetailData orderDetailData = new OrderDetailData();
        orderDetailData.setType(2);

        if (!CollectionUtils.isEmpty(giveawayList)) {
            orderDetailData.setGiveawayList(giveawayList);
        } else {
            orderDetailData.setGiveawayList(new ArrayList<ModifyOrderEntityFromNet.GiveAwayBean>());
        }

        orderDetailList.add(orderDetailData);

        // The section is dropped only when it is empty and showGiveaway is false; with
        // showGiveaway set, an empty section stays visible.
        if (!showGiveaway && CollectionUtils.isEmpty(orderDetailData.getGiveawayList())) {
            orderDetailList.remove(orderDetailData);
        }

        OrderDetailData summary = buildSummary(modifiedOrder);

        ModifyOrderEntityFromNet.PromotionBean orderPromotion = modifiedOrder.getOrderPromotion();
        // The order-level promotion is shown on the summary rather than as its own section.
        summary.getOrderSumInfo().setOrderPromotionBean(orderPromotion);

        orderDetailList.add(summary);

        // Runs after the giveaway and summary sections exist, because it uses their positions to
        // insert the new-cart section.
        attachNewCartList(orderDetailList);

        return orderDetailList;
    }

    /**
     * Computes totals by starting from the server figures and applying local changes. Example:
     * order amount 100 and discount 10 give a payable 90. A soft-deleted line with subtotal 20
     * brings it to 70 and total price to 80. A modified line going from 30 to 45 adds 15 to both,
     * and a new cart line worth 12 adds 12, ending at payable 97 and total 107. Preferences stays
     * at the server discount of 10.
     */
    private OrderDetailData buildSummary(ModifyOrderEntityFromNet data) {
        OrderDetailData orderDetailData = new OrderDetailData();
        orderDetailData.setType(4);
        CartSummary orderSumInfo = new CartSummary();

        // The summary's buy flag is the inverse of sell.
        orderSumInfo.setBuy(!sell);
        orderSumInfo.setSpecialOrder(order.getSpecialType() == 1L); // 特殊订货

        BigDecimal commodityCounts =  data.getTotalNum();
        int modelNum = data.getModelNum();
        BigDecimal totalPreferences = new BigDecimal(data.getDiscountAmount());  // 折扣
        BigDecimal priceNeedToPay = new BigDecimal(data.getOrderAmount()).subtract(new BigDecimal(data.getDiscountAmount()));  // 应收
        BigDecimal totalPrice = new BigDecimal(data.getOrderAmount());
        BigDecimal approveTotalAccount = new BigDecimal(0);

        for (ModifyOrderEntityFromNet.Commodity commodity : data.getModelList()) {
            // A deleted line gives back its original count, subtotal and one kind. A modified line
            // adds only the difference between its modified and original count and subtotal.
            if (commodity.isSoftDelete()) { // 已经被删除
                commodityCounts = commodityCounts.subtract(commodity.getNum());
                modelNum--; // 种类减1
                priceNeedToPay = priceNeedToPay.subtract(commodity.getSubtotal());
                totalPrice = totalPrice.subtract(commodity.getSubtotal());
            } else if(commodity.isModified()) { // 被修改
                BigDecimal deltaMinUnit = commodity.getModifiedMinNum().subtract(commodity.getMinUnitNum());
                commodityCounts = commodityCounts.add(commodity.getModifiedNum().subtract(commodity.getNum()));
                priceNeedToPay = priceNeedToPay.add(commodity.getModifiedSubtotal().subtract(commodity.getSubtotal()));
                totalPrice = totalPrice.add(commodity.getModifiedSubtotal().subtract(commodity.getSubtotal()));
            }

            // Special amounts are summed over every line, soft-deleted ones included.
            approveTotalAccount = approveTotalAccount.add(commodity.getSpecialAmount());
        }

        List<CartLineItem> addedCarts = data.getCartItemList();

        // Only new cart lines that are not soft-deleted count, and each adds one kind on top of
        // the server's model count.
        for (CartLineItem cartLineItem : addedCarts) {
           if (!cartLineItem.isSoftDelete()) {
               commodityCounts = commodityCounts.add(cartLineItem.getNum());
               priceNeedToPay = priceNeedToPay.add(cartLineItem.getTotalMoney());
               totalPrice = totalPrice.add(cartLineItem.getTotalMoney());
               modelNum++;
           }
        }

        orderSumInfo.setCommodityCounts(commodityCounts);
        orderSumInfo.setCommodityKinds(modelNum);
        // BigDecimal totals are turned into doubles for CartSummary.
        orderSumInfo.setTotalPrice(totalPrice.doubleValue());
        orderSumInfo.setPreferences(totalPreferences.doubleValue());
        orderSumInfo.setPriceNeedToPay(priceNeedToPay.doubleValue());
        orderSumInfo.setApproveTotalAccount(approveTotalAccount.doubleValue());  // 特殊金额共计

        // 指定退货初始化
        double approvedRefund;
        // Any exception while parsing the return amount, for example from an unparseable value,
        // falls back to 0.
        try {
            approvedRefund = Double.valueOf(order.getReturnAmount());
        } catch (Exception e) {
            approvedRefund = 0;
            e.printStackTrace();
        }

        // 原始的返款金额
        orderSumInfo.setApprovedRefundAccount(approvedRefund);

        // 修改后的指定退款未设置时，使用缓存中的值
        if( orderSumInfo.getModifyedApprovedRefundAccount() == -1 && OrderCommodityCache.getInstance().loadApprovedRefund() != null) {
            orderSumInfo.setModifyedApprovedRefundAccount(OrderCommodityCache.getInstance().loadApprovedRefund());
        }

        orderDetailData.setOrderSumInfo(orderSumInfo);
        // Set from the working copy's special amount; isPaymentMatched compares it against the
        // summed approve total for special orders.
        orderSumInfo.setSpecialPay(data.getSpecialAmount()); // 修改后的订单特殊金额

        return orderDetailData;
    }

    /**
     * Returns true when the order-level promotion exists or any commodity has one; a null model
     * list counts as no promotion.
     */
    private boolean hasPromotion(ModifyOrderEntityFromNet orderFromNet) {
        boolean hadPromotion;

        boolean hasOrderPromotion = null != orderFromNet.getOrderPromotion();

        if (hasOrderPromotion) {
            hadPromotion = true;
        } else {
            List<ModifyOrderEntityFromNet.Commodity> items = orderFromNet.getModelList();
            if (null != items) {
                hadPromotion = false;
                for (ModifyOrderEntityFromNet.Commodity commodity : items) {
                    if (commodity.getPromotion() != null) {
                        hadPromotion = true;
                        break;
                    }
                }

            } else {
                hadPromotion = false;
            }
        }
        return hadPromotion;
    }

    // 商品分组
    //  组合数据: commodityCollapse(type=0), giveawayCollapse(type=0), summary(type=4)
    public List<OrderDetailData> groupListByCommodity(ModifyOrderEntityFromNet order) {
        List<OrderDetailData> orderDetailList = new ArrayList<>();

        List<ModifyOrderEntityFromNet.Commodity> commodities = order.getModelList();
        List<ModifyOrderEntityFromNet.GiveAwayBean> giveawayList = order.getGiveawayList();

        /**
         * 将商品分组
         */
        if(!CollectionUtils.isEmpty(commodities)) {
            OrderDetailData orderDetail = new OrderDetailData();
            orderDetail.setType(0);
            List<List<ModifyOrderEntityFromNet.Commodity>> commodityListCollapse = new ArrayList<>();
            orderDetail.setCommodityListCollapse(commodityListCollapse);
            LinkedHashMap<String, List<ModifyOrderEntityFromNet.Commodity>> groupedCommodity = new LinkedHashMap<>();

            for (ModifyOrderEntityFromNet.Commodity commodity : commodities) {
                String commodityCode = commodity.getCommodityId();

                // The first time an id is seen it gets its own sublist, and later lines with the
                // same id join it.
                if (!groupedCommodity.containsKey(commodityCode)) {
                    List<ModifyOrderEntityFromNet.Commodity> temp = new ArrayList<>();
                    temp.add(commodity);
                    groupedCommodity.put(commodityCode, temp);
                } else {
                    groupedCommodity.get(commodityCode).add(commodity);
                }
            }

            Collection<List<ModifyOrderEntityFromNet.Commodity>> groupedCommodityValues = groupedCommodity.values();

            for (List<ModifyOrderEntityFromNet.Commodity> groupedCommodityValue : groupedCommodityValues) {
                commodityListCollapse.add(groupedCommodityValue);
            }

            orderDetailList.add(orderDetail);
        }

        /**
         * 将赠品分组
         */
        if (!CollectionUtils.isEmpty(giveawayList)) {
            OrderDetailData orderDetail = new OrderDetailData();
            orderDetail.setType(0);
            List<List<ModifyOrderEntityFromNet.GiveAwayBean>> giveawayListCollapse = new ArrayList<>();
            orderDetail.setGiveawayListCollapse(giveawayListCollapse);
            LinkedHashMap<Long, List<ModifyOrderEntityFromNet.GiveAwayBean>> groupedGiveawayList = new LinkedHashMap<>();

            for (ModifyOrderEntityFromNet.GiveAwayBean giveawayBean : giveawayList) {
                long modelId = giveawayBean.getCommodityId();

                if (!groupedGiveawayList.containsKey(modelId)) {
                    List<ModifyOrderEntityFromNet.GiveAwayBean> temp = new ArrayList<>();
                    temp.add(giveawayBean);
                    groupedGiveawayList.put(modelId, temp);
                } else {
                    groupedGiveawayList.get(modelId).add(giveawayBean);
                }
            }

            Collection<List<ModifyOrderEntityFromNet.GiveAwayBean>> groupedGiveawayListValues = groupedGiveawayList.values();

            for (List<ModifyOrderEntityFromNet.GiveAwayBean> groupedCommodityValue : groupedGiveawayListValues) {
                giveawayListCollapse.add(groupedCommodityValue);
            }

            orderDetailList.add(orderDetail);
        }

        OrderDetailData summary = buildSummary(order);

        ModifyOrderEntityFromNet.PromotionBean orderPromotion = order.getOrderPromotion();
        summary.getOrderSumInfo().setOrderPromotionBean(orderPromotion);

        orderDetailList.add(summary);

        return orderDetailList;
    }

    /**
     * Regroups the current working copy without a loading state or server call, and unlike
     * loadOrder also runs the storage check before showing the result.
     */
    public void reloadOrderInBackground(final boolean group) {
        ThreadPools.getAsyncTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                List<OrderDetailData> list = new ArrayList<>();

                if (group) {
                    list = groupListByCommodity(modifiedOrder);
                } else {
                    list = groupListByPromotion(modifiedOrder);
                }

                updateSummaryTotals(list);
                checkStorageLimit(list);

                getView().showFormItems(list);
            }
        });
    }

    /**
     * Sends the edited sections with the order and the approval flag; only a successful response
     * clears the form.
     */
    public void submitOrder(final List<OrderDetailData> list) {

        getView().showEmpty();
        ThreadPools.getIoExecutor().execute(() -> {

            HttpResult result = orderService.submitModifyOrder(list, order, isApprovalRequired());

            if (result == null || !result.isSuccess()) {
                getView().showError();
                getView().showTitle(ResourceHelper.getString2(R.string.wufahuoqushuju));
                return;
            }

            ApiResponse response = result.data;

            if (response == null) {
                getView().showError();
                getView().showTitle(ResourceHelper.getString2(R.string.wufahuoqushuju));
            } else if (!response.isSuccess()) {
                getView().showError();
                getView().showWarning(response .desc);
            } else {
                getView().showError();
                getView().showTitle(ResourceHelper.getString2(R.string.caozuochenggong));
                getView().clearForm();
            }

        });
    }

    /**
     * Editing is decided in this order: sell disables it, then missing UPDATE authority for the
     * order's department and employee disables it, then status 11 enables it and status 16 enables
     * it only when order approval is switched on; any other status disables it.
     */
    public void refreshActionState() {
        boolean edit;

        if (sell) {
            edit = false;
        } else {
            if (!AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "UPDATE", order.getDeptCode(), order.getEmployeeCode())) {
                edit = false;
            } else {
                if (order.getOrderStatus() == 11) {
                    edit = true;
                } else if (order.getOrderStatus() == 16) {
                    // as long as order approval is opened, we can edit
                    boolean approvalOpened = PurchaseSaleCache.getOrderApprovalConfig().isApprovalOpened();

                    edit = approvalOpened;
                } else {
                    edit = false;
                }
            }
        }

        getView().setEditable(edit);
    }

    /**
     * Only status 16 with approval switched on needs approval. The result is passed to submit and
     * also turns off storage checking.
     */
    public boolean isApprovalRequired() {
        boolean approvalReq = false;

        if (order.getOrderStatus() == 16) {
            boolean approvalOpened = PurchaseSaleCache.getOrderApprovalConfig().isApprovalOpened();

            approvalReq = approvalOpened;
        }

        return approvalReq;
    }

    /**
     * Tax is applied to the template on the calling thread before the task is queued, changing
     * those CartItem prices in place. The first type-2 section gets the converted giveaways. If no
     * such section exists, for example under commodity grouping or when an empty giveaway section
     * was removed, nothing is added but the totals and view are still refreshed.
     */
    public void addGiveaways(final List<OrderDetailData> list, final List<CartItem> template) {
        getView().showEmpty();
        applyTaxToCart(template);
        ThreadPools.getAsyncTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (OrderDetailData commodityGroup : list) {
                    if (commodityGroup.getType() == 2) {

                        List<ModifyOrderEntityFromNet.GiveAwayBean> newGiveAways = commodityGroup.getGiveawayList();

                        for (CartItem cartItem : template) {
                            newGiveAways.add(ModifyOrderEntityFromNet.GiveAwayBean.from(cartItem));
                        }

                        // 更新modifiedOrder中的giveAwayBeans
                        modifiedOrder.setGiveawayList(newGiveAways);
                        break;
                    }
                }
                updateSummaryTotals(list);
                checkStorageLimit(list);

                getView().showError();
                getView().showFormItems(list);
            }
        });
    }

    /**
     * Replaces the first giveaway whose model id matches with the converted template items at the
     * same position, or appends them when none matches. Example: [g1, g2(model 7), g3] with model
     * 7 replaced by [n1, n2] becomes [g1, n1, n2, g3].
     */
    public void replaceGiveaways(final List<OrderDetailData> list, final long modelId, final List<CartItem> template) {
        getView().showEmpty();
        applyTaxToCart(template);
        ThreadPools.getAsyncTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (OrderDetailData commodityGroup : list) {
                    if (commodityGroup.getType() == 2) {

                        List<ModifyOrderEntityFromNet.GiveAwayBean> newGiveAways = commodityGroup.getGiveawayList();

                        // 替换中间
                        int targetIndex = -1;
                        for (Iterator<ModifyOrderEntityFromNet.GiveAwayBean> iterator = newGiveAways.iterator(); iterator.hasNext(); ) {
                            ModifyOrderEntityFromNet.GiveAwayBean next = iterator.next();
                            if (next.getModelId() == modelId) {
                                // The index is taken before iterator.remove so it still points at
                                // the slot the replacement should fill.
                                targetIndex = newGiveAways.indexOf(next);
                                iterator.remove();
                                break;
                            }
                        }

                        List<ModifyOrderEntityFromNet.GiveAwayBean> cartAsGiveaways = new ArrayList<>();
                        for (CartItem cartItem : template) {
                            cartAsGiveaways.add(ModifyOrderEntityFromNet.GiveAwayBean.from(cartItem));
                        }

                        if (targetIndex >= 0) {
                            newGiveAways.addAll(targetIndex, cartAsGiveaways);
                        } else {
                            newGiveAways.addAll(cartAsGiveaways);
                        }

                        // 更新modifiedOrder中的giveAwayBeans
                        modifiedOrder.setGiveawayList(newGiveAways);
                        break;
                    }
                }

                updateSummaryTotals(list);
                checkStorageLimit(list);

                getView().showError();
                getView().showFormItems(list);
            }
        });
    }

    /**
     * Each CartItem becomes a CartLineItem whose total is the already taxed unit price times the
     * quantity. Example: price 10 at a tax rate of 0.13 becomes 11.3, so quantity 2 gives 22.6.
     * Lines without a unit price get no price or total. The result is always regrouped by
     * promotion, whatever grouping the view was showing.
     */
    public void addCartItems(List<CartItem> cartItemList) {
        applyTaxToCart(cartItemList);
        ThreadPools.getAsyncTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<CartLineItem> newCartItems = new ArrayList<>();

                for (CartItem cartItem : cartItemList) {
                    CartLineItem cartLineItem = new CartLineItem();
                    cartLineItem.setCartItem(cartItem);
                    cartLineItem.setNum(cartItem.getNum());
                    if (cartItem.getUnitPrice() != null) {
                        cartLineItem.setPrice(cartItem.getUnitPrice());
                        cartLineItem.setTotalMoney(cartItem.getUnitPrice().multiply(cartItem.getNum()));
                    }
                    cartLineItem.setUnitId(cartItem.getUnitId());
                    // Called after setNum and setUnitId so the line it receives already carries
                    // them.
                    cartLineItem.setMinUnitCount(CartLineItem.calculateMinUnitCount(cartLineItem));
                    if (cartItem.getWeight() != null) {
                        cartLineItem.setTotalWeight(cartItem.getWeight().multiply(cartItem.getMinUnitCount()).doubleValue());
                    }

                    newCartItems.add(cartLineItem);
                }

                // New lines are appended to the existing added-cart list, or become the list when
                // there is none yet.
                List<CartLineItem> oldNewCartItems = modifiedOrder.getCartItemList();
                if (!CollectionUtils.isEmpty(oldNewCartItems)) {
                    oldNewCartItems.addAll(newCartItems);
                } else {
                    modifiedOrder.setCartItemList(newCartItems);
                }

                List<OrderDetailData> list = groupListByPromotion(modifiedOrder);

                updateSummaryTotals(list);
                checkStorageLimit(list);

                getView().showFormItems(list);

            }
        });
    }

    // 把新加入的购物车商品挂到无促销分组上，没有该分组时新建一个
    public void attachNewCartList(List<OrderDetailData> list) {
        // When the order has added cart lines, they are attached to the existing no-promotion
        // section. If that section is missing, a new type-1 section with the -100 marker and no
        // title is inserted before the giveaway section, otherwise before the summary, otherwise
        // after the last type-1 section. With none of those types present, nothing is inserted.
        // Example: [P1, P2, giveaway, summary] gets the new section at index 2.
        List<CartLineItem> newCartList = modifiedOrder.getCartItemList();

        if (!CollectionUtils.isEmpty(newCartList)) {

            OrderDetailData targetOrder = null;
            boolean existNoSpecialPromotion = false;

            for (OrderDetailData orderDetailData : list) {
                if (orderDetailData.getType() == 1) {
                    if (orderDetailData.getPromotionBean().getType() == -100) {
                        existNoSpecialPromotion = true;
                        targetOrder = orderDetailData;
                        break;
                    }
                }
            }

            if (!existNoSpecialPromotion) {
                OrderDetailData tempDetail = new OrderDetailData();
                tempDetail.setType(1);
                ModifyOrderEntityFromNet.PromotionBean tempBean = new ModifyOrderEntityFromNet.PromotionBean();
                tempBean.setType(-100);
                tempDetail.setPromotionBean(tempBean);
                tempDetail.setNewList(newCartList);
                int cartPosition = -1;
                int giveawayPosition = -1;
                int cartSumPosition = -1;

                int orderDetailType;
                // Each loop pass overwrites the position, so these hold the last index of each
                // type.
                for (int i = 0; i < list.size(); i++) {
                    orderDetailType = list.get(i).getType();
                    if (orderDetailType == 1) {
                        cartPosition = i;
                    } else if (orderDetailType == 2) {
                        giveawayPosition = i;
                    } else if (orderDetailType == 4) {
                        cartSumPosition = i;
                    }
                }

                if (giveawayPosition != -1) { // 赠送
                    list.add(giveawayPosition, tempDetail);
                } else if (cartSumPosition != -1) { // summary
                    list.add(cartSumPosition, tempDetail);

                } else if (cartPosition != -1) {
                    list.add(cartPosition + 1, tempDetail);
                }
            } else {
                targetOrder.setNewList(newCartList);
            }
        }
    }

    public void restoreCommodityState() {
        // Dropping the working copy makes the next loadOrder fetch again and rerun initialisation
        // and the cache restore, which discards local edits.
        modifiedOrder = null;
    }

    /**
     * The sync check runs on the IO scheduler and the result arrives on the main thread. A synced
     * customer gets the payment form, otherwise the order status is pushed with status 0. Errors
     * show the exception message as the title.
     */
    public void payAgain() {
        getView().showEmpty();

        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return payService.isSynced(order.getCustomerCode());
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isPayAllowed) throws Exception {
                        getView().showError();
                        if (isPayAllowed) {
                            getView().showForm(order);
                        } else {
                            updateOrderStatus(order.getOrderId(), 0);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showError();
                        getView().showTitle(throwable.getMessage());
                    }
                });
    }

    public void updateOrderStatus(final long orderId, final int status) {
        // Pushes the status on the IO scheduler and, on success, asks the view to submit the form.
        // On failure only the message is shown, without the showError call the other handlers
        // make.
        io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                payService.syncOrders(orderId, 1, status);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {
                    getView().submitForm();
                }
            }, new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    getView().showTitle(throwable.getMessage());
                }
            });
    }

    /**
     * Copies special amount and comment from cached sections onto matching working commodities,
     * matched through Commodity.equals. Every match overwrites the previous one, so the last equal
     * cached commodity wins.
     */
    private void restoreCommodityStateFromCache() {

        // The raw cast takes whatever list the cache holds as OrderDetailData sections.
        List<OrderDetailData> list = (List) OrderCommodityCache.getInstance().load();

        // 缓存中各分组的商品
        List<ModifyOrderEntityFromNet.Commodity> commodities  = new ArrayList<>();
        for (OrderDetailData orderDetailData : list) {
            commodities.addAll(orderDetailData.getCommodityList());
        }

        for (ModifyOrderEntityFromNet.Commodity commodity : modifiedOrder.getModelList()){
            for (ModifyOrderEntityFromNet.Commodity tempCommodity : commodities){
                if (tempCommodity != null && commodity.equals(tempCommodity)){
                    commodity.setSpecialAmount(tempCommodity.getSpecialAmount());
                    commodity.setComment(tempCommodity.getComment());
                }
            }
        }
    }

    /**
     * With no summary section this returns true. A special order (type 1) needs the summed approve
     * amount to equal the special pay. Otherwise, when selling, it needs the approve amount to
     * equal the approved refund, and when buying there is nothing to check. The comparisons are
     * exact double equality.
     */
    public boolean isPaymentMatched(List<OrderDetailData> orders) {
        boolean matched = true;

        CartSummary cartSummary = null;

        for (OrderDetailData orderDetailData : orders) {
            if (orderDetailData.getType() == 4) {
                cartSummary = orderDetailData.getOrderSumInfo();
                break;
            }
        }

        if (cartSummary != null) {
            if (order.getSpecialType() == 1L) {
                matched = cartSummary.getApproveTotalAccount() == cartSummary.getSpecialPay();
            } else if (sell) {
                if (cartSummary.getApproveTotalAccount() != cartSummary.getApprovedRefundAccount())
                    matched = false;
            }
        }

        return matched;
    }

    /**
     * Originally held quantity in minimum units, read from the untouched snapshot: the first
     * commodity with this model id plus a matching giveaway that is not new. Example: 5 ordered
     * and 2 given away returns 7. It returns zero when nothing has been loaded.
     */
    public BigDecimal getOriginalMinUnitNum(long modelId) {

        BigDecimal originalMinUnitNum;

        if (originalOrder != null) {

            BigDecimal modelOrderNum = BigDecimal.ZERO;
            BigDecimal giveawayOrderNum = BigDecimal.ZERO;

            List<ModifyOrderEntityFromNet.Commodity> modelList = originalOrder.getModelList();
            if (!CollectionUtils.isEmpty(modelList)) {
                for (ModifyOrderEntityFromNet.Commodity commodity : modelList) {
                    if (commodity.getModelId() == modelId) {
                        modelOrderNum = commodity.getMinUnitNum();
                        break;
                    }
                }
            }

            List<ModifyOrderEntityFromNet.GiveAwayBean> giveawayList = originalOrder.getGiveawayList();
            if (!CollectionUtils.isEmpty(giveawayList)) {
                // The loop does not break, so the last matching old giveaway is the one counted.
                for (ModifyOrderEntityFromNet.GiveAwayBean giveaway : giveawayList) {
                    if (!giveaway.isNew() && giveaway.getModelId() == modelId)
                        giveawayOrderNum = giveaway.getMinUnitNum();
                }
            }

            originalMinUnitNum = modelOrderNum.add(giveawayOrderNum);
        } else {
            originalMinUnitNum = BigDecimal.ZERO;
        }
        return originalMinUnitNum;
    }

    /**
     * Fills giveaway kinds, counts and weight plus commodity weight into the last section that
     * carries a summary. These figures come from modifiedOrder, not from the sections passed in.
     * Giveaway kinds is the giveaway list size, and weight counts only giveaways that have both a
     * min-unit count and a weight.
     */
    public void updateSummaryTotals(List<OrderDetailData> newData) {

        List<OrderDetailData> list = newData;

        CartSummary summary = null;

        for (OrderDetailData orderDetailData : list) {

            summary = orderDetailData.getOrderSumInfo() == null ? summary : orderDetailData.getOrderSumInfo();

        }

        if (summary != null) {
            BigDecimal giveawayWeight = BigDecimal.ZERO;
            BigDecimal giveawayCounts = BigDecimal.ZERO;

            int giveawayKinds = 0;
            List<ModifyOrderEntityFromNet.GiveAwayBean> giveAwayBeans = modifiedOrder.getGiveawayList();
            if (!CollectionUtils.isEmpty(giveAwayBeans)) {
                giveawayKinds = giveAwayBeans.size();
                for (ModifyOrderEntityFromNet.GiveAwayBean giveAwayBean : giveAwayBeans) {
                    if (giveAwayBean.getMinUnitNum() != null && giveAwayBean.getWeight() != null) {
                        giveawayWeight = giveawayWeight.add(giveAwayBean.getMinUnitNum().multiply(giveAwayBean.getWeight()));
                    }
                    giveawayCounts = giveawayCounts.add(giveAwayBean.getMinUnitNum());
                }
            }

            summary.setGiveAwayKinds(giveawayKinds);
            summary.setGiveAwayCounts(giveawayCounts);
            summary.setGiveAwayWeight(giveawayWeight);


            // Commodity weight is modified min-unit count times unit weight for lines that are not
            // deleted, plus the stored total weight of new cart lines that are not deleted.
            // Example: 3 units at 0.5 plus a new line weighing 2 gives 3.5.
            BigDecimal commodityWeight = BigDecimal.ZERO;
            List<ModifyOrderEntityFromNet.Commodity> commodities = modifiedOrder.getModelList();
            if (!CollectionUtils.isEmpty(commodities)) {
                for (ModifyOrderEntityFromNet.Commodity commodity : commodities) {
                    if (!commodity.isSoftDelete()) {
                        commodityWeight = commodityWeight.add(commodity.getModifiedMinNum().multiply(new BigDecimal(commodity.getWeight())));
                    }
                }
            }
            List<CartLineItem> newCarts = modifiedOrder.getCartItemList();
            if (!CollectionUtils.isEmpty(newCarts)) {
                for (CartLineItem newCart : newCarts) {
                    if (!newCart.isSoftDelete()) {
                        commodityWeight = commodityWeight.add(new BigDecimal(newCart.getTotalWeight()));
                    }
                }
            }
            summary.setCommodityWeight(commodityWeight);
        }
    }

    /**
     * Collects one SalesItem per model id across all sections, so a commodity, an added cart line
     * and a giveaway of the same model share an entry. A later line of the same kind replaces the
     * earlier one through the setter. Soft-deleted commodities and cart lines have their
     * over-limit flag cleared and are left out, while giveaways are taken without a deletion
     * check.
     */
    private HashMap<Long, SalesItem> groupStockItems(List<OrderDetailData> orders) {
        HashMap<Long, SalesItem> map = new HashMap<>();

        for (OrderDetailData order : orders) {

            List<ModifyOrderEntityFromNet.Commodity> commodities = order.getCommodityList();
            if (!CollectionUtils.isEmpty(commodities)) {
                for (ModifyOrderEntityFromNet.Commodity commodity : commodities ) {
                    if (commodity.isSoftDelete())  {
                        commodity.setBeyondStorageLimit(false);
                        continue;
                    }
                    if (map.get(commodity.getModelId()) != null) {
                        map.get(commodity.getModelId()).setCommodity(commodity);
                    } else {
                        SalesItem item = new SalesItem();
                        item.setCommodity(commodity);
                        map.put(commodity.getModelId(), item);
                    }
                }
            }

            List<CartLineItem> newCarts = order.getNewList();
            if (!CollectionUtils.isEmpty(newCarts)) {
                for (CartLineItem newCart : newCarts) {
                    if (newCart.isSoftDelete()) {
                        newCart.setBeyondStorageLimit(false);
                        continue;
                    }
                    if (map.get(newCart.getCartItem().getModelId()) != null) {
                        map.get(newCart.getCartItem().getModelId()).setCartItem(newCart);
                    } else {
                        SalesItem item = new SalesItem();
                        item.setCartItem(newCart);
                        map.put(newCart.getCartItem().getModelId(), item);
                    }
                }
            }

            List<ModifyOrderEntityFromNet.GiveAwayBean> giveaways = order.getGiveawayList();
            if (!CollectionUtils.isEmpty(giveaways)) {
                for (ModifyOrderEntityFromNet.GiveAwayBean giveaway : giveaways) {
                    if (map.get(giveaway.getModelId()) != null) {
                        map.get(giveaway.getModelId()).setGiveAwayBean(giveaway);
                    } else {
                        SalesItem item = new SalesItem();
                        item.setGiveAwayBean(giveaway);
                        map.put(giveaway.getModelId(), item);
                    }
                }
            }
        }

        return map;
    }


    /**
     * Does nothing when storage checking is off or the order needs approval. Each model's limit is
     * current stock plus what the order originally held, because that quantity is already
     * reserved. Example: stock 10 and an original 7 give a limit of 17.
     */
    public void checkStorageLimit(List<OrderDetailData> orders) {
        if (!checkStorage) return;

        boolean needStorageCheck = !isApprovalRequired(); // 需要审批时不做库存校验
        if (!needStorageCheck) return;

        HashMap<Long, SalesItem> salesItemHashMap = groupStockItems(orders);

        Set<Long> mapKeys = salesItemHashMap.keySet();
        BigDecimal originalMinUnitNum;
        for (Long key : mapKeys) {
            final SalesItem curItem = salesItemHashMap.get(key);

            originalMinUnitNum = getOriginalMinUnitNum(curItem.getModelId());

            BigDecimal limit = curItem.getStorageNum().add(originalMinUnitNum);
            curItem.setStorageLimit(limit);

            curItem.setStorageLimitStatus();
        }
    }

    /**
     * Counts models flagged as over their limit. It ignores checkStorage and the approval state,
     * so it relies on limits set earlier by checkStorageLimit.
     */
    public int countBeyondStorageLimit(List<OrderDetailData> orders) {
        int count = 0;

        HashMap<Long, SalesItem> salesItemHashMap = groupStockItems(orders);

        Set<Long> mapKeys = salesItemHashMap.keySet();
        for (Long key : mapKeys) {
            final SalesItem curItem = salesItemHashMap.get(key);

            if (curItem.isBeyondStorageLimitAfterCalculate()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Multiplies each unit price by one plus the invoice tax rate, in place. Items are left
     * untouched when there is no invoice info, and a null rate is treated as 0. Passing the same
     * items twice multiplies their prices twice.
     */
    private void applyTaxToCart(List<CartItem> cartItemList) {
        if (!CollectionUtils.isEmpty(cartItemList)) {
            CommodityAttribute commodityAttribute = order.getInvoiceInfo();
            if (commodityAttribute != null) {
                BigDecimal tax = commodityAttribute.getTaxRate();

                if (tax == null) {
                    tax = BigDecimal.ZERO;
                }

                for (CartItem cartItem : cartItemList) {
                    if (cartItem.getUnitPrice() != null) {
                        cartItem.setUnitPrice(cartItem.getUnitPrice().multiply(tax.add(BigDecimal.ONE)));
                    }
                }
            }
        }
    }
}
