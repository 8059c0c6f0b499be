/*
 * Edits an existing order. The OrderInfo passed in the intent is handed to ModifyOrderPresenter,
 * which loads the order and returns OrderDetailData sections that a RecyclerView adapter displays.
 * The presenter reports back through the OrderFormView callbacks, and most of them post their UI
 * work with runOnUiThread. Edits made in child screens return through onActivityResult, keyed by
 * request code: the activity patches the shared orderItems list in place and then asks the
 * presenter to reload. Goods and giveaway pickers go through a CartCalculator that is seeded with
 * the ids already in the order before SelectCommodityActivity starts.
 */
package com.talnodex.commodity.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commodity.entity.CartLineItem;
import com.talnodex.commodity.entity.CartSummary;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.entity.SalesItem;
import com.talnodex.commodity.order.adapter.ModifyOrderAdapter;
import com.talnodex.commodity.order.cache.memory.OrderCommodityCache;
import com.talnodex.commodity.order.callback.OrderEditDataSource;
import com.talnodex.commodity.order.callback.OrderFormView;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet.Commodity;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet.GiveAwayBean;
import com.talnodex.commodity.order.entity.OrderDetailData;
import com.talnodex.commodity.order.presenter.ModifyOrderPresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.SelectCommodityActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.dialog.AlertHelper;
import cn.talnodex.promotion.PromotionItem;
import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ModifyOrderActivity extends BaseActivity implements OrderEditDataSource, OrderFormView {
    @BindView(R.id.top_left_text) TextView topLeftText;
    @BindView(R.id.top_right_text) TextView topRightText;
    @BindView(R.id.add_goods_text) TextView addGoodsText;
    @BindView(R.id.promotion_info) TextView promotionInfo;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    private ModifyOrderAdapter orderAdapter;

    private ModifyOrderPresenter presenter;

    /**
     * Decimal places for amounts and prices, read from the commodity config in initData and
     * exposed through getCount and getMode.
     */
    private int commodityAmountDecimal;
    private int commodityPriceDecimal;
    /**
     * Computed once in initData by checkApprovalAuthority; isShowPrice returns it.
     */
    private boolean approvalEnabled;
    private boolean notAllowOrderWhenStorageZero;
    private OrderInfo orderInfo;
    /**
     * Set by openReplaceGiveAway and read when request code 5 returns, so it names the giveaway
     * being replaced.
     */
    private long selectedModelId;
    private String weightUnit;

    /**
     * The same list instance is given to the adapter and returned by getItems. It is only cleared,
     * refilled or patched, never reassigned.
     */
    private List<OrderDetailData> orderItems = new ArrayList<>();

    /**
     * The "orderinfo" key must match the one initData reads. The result goes to the fragment's
     * onActivityResult with requestCode.
     */
    public static void launch(Fragment fragment, OrderInfo orderInfo, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("orderinfo", orderInfo);
        intent.setClass(fragment.getActivity(), ModifyOrderActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void launch(Activity activity, OrderInfo orderInfo, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("orderinfo", orderInfo);
        intent.setClass(activity, ModifyOrderActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * orderInfo must be read before the presenter is built and before checkApprovalAuthority runs,
     * because both use it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderinfo");
        commodityPriceDecimal = PurchaseSaleCache.getCommodityConfig().getCommodityPriceDecimal();
        commodityAmountDecimal = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();
        notAllowOrderWhenStorageZero = PurchaseSaleCache.getWarehouseSettings().isNotAllowOrderWhileStorageLEZero();
        weightUnit = PurchaseSaleCache.getCommodityConfig().getWeightUnit();
        presenter = new ModifyOrderPresenter(this, orderInfo);
        presenter.setShowGiveaway(true);
        presenter.setCheckStorage(notAllowOrderWhenStorageZero);
        approvalEnabled = checkApprovalAuthority();
    }

    /**
     * The pool keeps up to 20 recycled views of view type 0 and is given to the adapter.
     * FOCUS_BLOCK_DESCENDANTS stops item child views from taking focus.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_modify_order);
        ButterKnife.bind(this);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 20);
        orderAdapter = new ModifyOrderAdapter(this, orderItems, pool);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Only the last item's offsets are zeroed, so no divider space is reserved under it.
        DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                Logs.info("ModifyOrderActivity", "view:" + view.getClass().getSimpleName() + ", tags=" + view.getTag() + ",position: " + parent.getChildLayoutPosition(view));

                int itemPosition = parent.getChildLayoutPosition(view);

                // no divider below the last item
                if (itemPosition == state.getItemCount() - 1) {
                    outRect.set(0, 0, 0, 0);
                }
            }
        };
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recyclerview_item_divider));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        recyclerView.setAdapter(orderAdapter);
    }

    /**
     * Loading starts here, and the loaded sections come back through showFormItems.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        presenter.loadOrder(false);
    }

    /**
     * The left text closes the screen without setting a result. The right text does nothing when
     * the list is empty. It blocks submission when countBeyondStorageLimit is positive, formatting
     * that count into the message (count 2 fills the placeholder with 2); otherwise it passes the
     * whole list to submitOrder.
     */
    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.add_goods_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                if (!CollectionUtils.isEmpty(orderItems)) {
                    int count = presenter.countBeyondStorageLimit(orderItems);
                    if (count > 0) {
                        final String msg = ResourceHelper.getString(R.string.zhongshangpindemaipinhezengpin);
                        AlertHelper.showMessage(ModifyOrderActivity.this, String.format(msg, count));
                        return;
                    } else {
                        presenter.submitOrder(orderItems);
                    }
                }
                break;
            case R.id.add_goods_text:
                openAddGoods();
                break;
        }
    }

    /**
     * When there is no refund info, status 11 checks the APPROVAL permission for the order's
     * department and employee, and status 16 uses the approval-config switch. When there is refund
     * info, only status 21 checks REFUND_APPROVAL. Every other combination returns false.
     */
    private boolean checkApprovalAuthority() {
        AuthorityManager authorityManager = AuthorityManager.getInstance();
        if (isSelectable()) {
            if (orderInfo.getOrderStatus() == 11) {
                return authorityManager.isAllowedForOwnerAndDept("F_PSI_ORDER", "APPROVAL", orderInfo.getDeptCode(), orderInfo.getEmployeeCode());
            } else if (orderInfo.getOrderStatus() == 16) {
                return PurchaseSaleCache.getOrderApprovalConfig().isApprovalOpened();
            }
        } else {
            if (orderInfo.getOrderStatus() == 21) {
                return authorityManager.isAllowedForOwnerAndDept("F_PSI_ORDER", "REFUND_APPROVAL", orderInfo.getDeptCode(), orderInfo.getEmployeeCode());
            }
        }
        return false;
    }

    @Override
    public void showEmpty() {
        runOnUiThread(() -> showLoading3());
    }

    @Override
    public void showError() {
        runOnUiThread(() -> hideLoading3());
    }

    /**
     * The list is refilled in place because the adapter holds this same instance, and
     * notifyDataSetChanged redraws every row.
     */
    @Override
    public void showFormItems(List<OrderDetailData> items) {
        runOnUiThread(() -> {
            orderItems.clear();
            orderItems.addAll(items);
            orderAdapter.notifyDataSetChanged();
            recyclerView.postInvalidate();
        });
    }

    /**
     * Shows the text as a short toast and falls back to a resource string when it is null or
     * empty.
     */
    @Override
    public void showTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String content = TextUtils.isEmpty(title) ? ResourceHelper.getString(R.string.wufahuoqushuju) : title;
                Toast toast = Toast.makeText(ModifyOrderActivity.this, content, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Falls back to the same resource string when the message is empty. Unlike its neighbours, it
     * does not post to the UI thread.
     */
    @Override
    public void showWarning(String message) {
        if (TextUtils.isEmpty(message)) {
            message = ResourceHelper.getString(R.string.wufahuoqushuju);
        }
        AlertHelper.showMessage(this, message);
    }

    /**
     * The flag controls only the promotionInfo view: true shows it and false sets it GONE.
     */
    @Override
    public void setSaveEnabled(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promotionInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void setEditable(boolean editable) {

    }

    /**
     * The refresh event is posted sticky, so a subscriber that registers later still receives it.
     * The presenter restores commodity state before the screen finishes.
     */
    @Override
    public void clearForm() {
        EventBus.getDefault().postSticky(OrderRefreshEvent.ORDER_DETAIL_REFRESH);
        presenter.restoreCommodityState();
        finish();
    }

    @Override
    public void showForm(OrderInfo order) {

    }

    @Override
    public void submitForm() {

    }

    private CartCalculator createCartCalculator() {
        return CartCalculator.getInstance(createCartPageParams());
    }

    /**
     * The second argument is 4 when hasChanges reports that approval is required, and 3 otherwise.
     * Selection flows build this request both before launching and when reading results, so both
     * calls follow the presenter's current answer.
     */
    private CartRequest createCartPageParams() {
        if (hasChanges()) {
            return new CartRequest(getCustomerCode(), 4, orderInfo.getOrderId());
        }
        return new CartRequest(getCustomerCode(), 3, orderInfo.getOrderId());
    }

    /**
     * Codes 3, 4 and 5 read the selection back from the CartCalculator rather than from the
     * returned intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                // Code 1 carries ModifyOrderItemParams under "param", and its selected model id
                // picks the row to patch in every section.
                ModifyOrderItemActivity.ModifyOrderItemParams params = data.getParcelableExtra("param");
                long modelId = params.getSelectedModelId();

                for (OrderDetailData orderData : orderItems) {
                    if (params.isCommodityMode()) {
                        // For existing commodities only values that are present are copied: a null
                        // num, price or subtotal, or a unit id of 0, leaves the old value in
                        // place.
                        List<ModifyOrderEntityFromNet.Commodity> commodityList = orderData.getCommodityList();
                        for (Commodity commodity : commodityList) {
                            if (commodity.getModelId() == modelId) {
                                if (commodity != null) {
                                    commodity.setModified(true);
                                    if (params.getSalesEntity().getNum() != null) {
                                        commodity.setModifiedNum(params.getSalesEntity().getNum());
                                    }
                                    if (params.getSalesEntity().getPrice() != null) {
                                        commodity.setModifiedUnitPrice(params.getSalesEntity().getPrice());
                                    }
                                    if (params.getSalesEntity().getSubTotal() != null) {
                                        commodity.setModifiedSubtotal(params.getSalesEntity().getSubTotal());
                                    }
                                    if (params.getSalesEntity().getUnitId() != 0) {
                                        commodity.setUnitId(params.getSalesEntity().getUnitId());
                                    }
                                    if (params.getSalesEntity().getNum() != null || params.getSalesEntity().getUnitId() != 0) {
                                        // The num and unit id are set first because the unit count is
                                        // computed from the commodity's current fields.
                                        commodity.setModifiedMinNum(Commodity.calculateUnitCount(commodity));
                                    }
                                }
                                // Only the first matching commodity in each section is patched.
                                break;
                            }
                        }
                        // New cart lines take every value as returned, including nulls and a zero
                        // unit id, and then recompute their min-unit count.
                        for (CartLineItem cartLineItem : orderData.getNewList()) {
                            if (cartLineItem.getCartItem().getModelId() == modelId) {
                                cartLineItem.setNum(params.getSalesEntity().getNum());
                                cartLineItem.setPrice(params.getSalesEntity().getPrice());
                                cartLineItem.setTotalMoney(params.getSalesEntity().getSubTotal());
                                cartLineItem.setUnitId(params.getSalesEntity().getUnitId());
                                cartLineItem.setMinUnitCount(CartLineItem.calculateMinUnitCount(cartLineItem));
                                if (cartLineItem.getCartItem().getWeight() != null) {
                                    // Total weight is unit weight times min-unit count, so 0.5 × 6
                                    // gives 3.0. It stays unchanged when the cart item has no
                                    // weight.
                                    cartLineItem.setTotalWeight(cartLineItem.getCartItem().getWeight().multiply(cartLineItem.getMinUnitCount()).doubleValue());
                                }
                                break;
                            }
                        }
                    }
                    if (params.isPresentMode()) {
                        List<GiveAwayBean> giveawayList = orderData.getGiveawayList();
                        if (!CollectionUtils.isEmpty(giveawayList)) {
                            // An explicit iterator is used so a giveaway can be removed while
                            // looping. A quantity of 0 or less removes it (0 removes, 3 sets 3).
                            for (Iterator<GiveAwayBean> iterator = giveawayList.iterator(); iterator.hasNext(); ) {
                                GiveAwayBean bean = iterator.next();
                                if (bean.getModelId() == modelId) {
                                    if (params.getPresentEntity().getNum().compareTo(BigDecimal.ZERO) <= 0) {
                                        iterator.remove();
                                    } else {
                                        bean.setMinUnitNum(params.getPresentEntity().getNum());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                // One reload runs after all sections are patched.
                presenter.reloadOrderInBackground(false);
            }
        } else if (requestCode == 2) {
            if (data != null) {
                // The comment is stored in OrderCommodityCache under the string model id, then
                // copied onto the matching in-memory row.
                String newComment = data.getStringExtra("comment");
                String modelId = data.getStringExtra("id");
                OrderCommodityCache.getInstance().setCommodityComment(modelId, newComment);
                String businesscode = data.getStringExtra("businesscode");
                for (OrderDetailData orderData : orderItems) {
                    // For "fromCartItem" only type 1 sections whose promotion type is -100 are
                    // searched in their new-item list. The continue skips the commodity lists
                    // entirely.
                    if ("fromCartItem".equals(businesscode)) {
                        if (orderData.getType() == 1 && orderData.getPromotionBean().getType() == -100) {
                            for (CartLineItem ci : orderData.getNewList()) {
                                // The long model id is compared as text, so 1024 becomes "1024".
                                if (("" + ci.getCartItem().getModelId()).equals(modelId)) {
                                    ci.getCartItem().setComment(newComment);
                                    orderAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        continue;
                    }
                    List<ModifyOrderEntityFromNet.Commodity> commodityList = orderData.getCommodityList();
                    if (!CollectionUtils.isEmpty(commodityList)) {
                        for (Commodity c : commodityList) {
                            if (("" + c.getModelId()).equals(modelId)) {
                                c.setComment(newComment);
                                orderAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 3) {
            // The picked models are handed to the presenter as new cart items.
            List<CartItem> modelList = createCartCalculator().getModelList();
            presenter.addCartItems(modelList);
        } else if (requestCode == 4) {
            List<CartItem> modelList = createCartCalculator().getModelList();
            // The presenter receives a shallow copy of the list, so adding or removing sections
            // does not touch orderItems directly; the section objects are shared.
            List<OrderDetailData> dataList = new ArrayList<>(orderItems);
            presenter.addGiveaways(dataList, modelList);
        } else if (requestCode == 5) {
            List<CartItem> modelList = createCartCalculator().getModelList();
            // An empty selection leaves the giveaway unchanged. Otherwise selectedModelId names
            // the entry to replace.
            if (!CollectionUtils.isEmpty(modelList)) {
                List<OrderDetailData> dataList = new ArrayList<>(orderItems);
                presenter.replaceGiveaways(dataList, selectedModelId, modelList);
            }

        }
    }

    /**
     * Deletion is a toggle flag rather than a removal, so a second call restores the item. It does
     * nothing on a read-only form (isEditable true).
     */
    public void toggleCommodityDelete(Commodity commodity) {
        if (!isEditable()) {
            commodity.setSoftDelete(!commodity.isSoftDelete());
            presenter.reloadOrderInBackground(false);
        }
    }


    /**
     * Same toggle as toggleCommodityDelete, for cart lines added during this edit.
     */
    public void toggleCartItemDelete(CartLineItem cartLineItem) {
        if (!isEditable()) {
            cartLineItem.setSoftDelete(!cartLineItem.isSoftDelete());
            presenter.reloadOrderInBackground(false);
        }
    }

    public void refreshOrder() {
        presenter.reloadOrderInBackground(false);
    }

    /**
     * True when the order has no refund info. checkApprovalAuthority uses it to choose between the
     * order and refund permission branches.
     */
    @Override
    public boolean isSelectable() {
        return orderInfo.getRefundInfo() == null;
    }

    @Override
    public String getCustomerCode() {
        // Returns an empty string instead of null when no order is present.
        return orderInfo == null ? "" : orderInfo.getCustomerCode();
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isSubmitEnabled() {
        // True only when the order's special type equals 1.
        return orderInfo.getSpecialType() == 1L;
    }

    /**
     * Returns the price decimal places.
     */
    @Override
    public int getMode() {
        return commodityPriceDecimal;
    }

    /**
     * Returns the amount decimal places.
     */
    @Override
    public int getCount() {
        return commodityAmountDecimal;
    }

    /**
     * Returns the weight unit from the commodity config.
     */
    @Override
    public String getHint() {
        return weightUnit;
    }

    @Override
    public boolean isShowPrice() {
        return approvalEnabled;
    }

    @Override
    public boolean isShowStock() {
        return false;
    }

    /**
     * Scans sections in order and skips those without a summary or a promotion item. The first
     * promotion found decides the result: true when its reach text is non-empty. Returns false if
     * no section has one.
     */
    @Override
    public boolean isCollapsed() {
        boolean result = false;
        for (OrderDetailData orderData : orderItems) {
            CartSummary orderSumInfo = orderData.getOrderSumInfo();
            if (orderSumInfo == null) {
                continue;
            }
            PromotionItem item = orderSumInfo.getCartItemPromotionVO();
            if (item != null) {
                result = !TextUtils.isEmpty(item.getReachText());
                break;
            }
        }
        return result;
    }

    @Override
    public boolean isFromSend() {
        return true;
    }

    @Override
    public List<OrderDetailData> getItems() {
        return orderItems;
    }


    /**
     * Clearing the cart with a typed null selects the purchase_sale_stock CartSummary overload.
     * Ids come from both lists of every type 1 section. Commodity ids go into a List, which keeps
     * duplicates, while model ids go into a HashSet. Request code 3 must match onActivityResult.
     */
    public void openAddGoods() {
        CartCalculator cartCalculator = createCartCalculator();
        cartCalculator.updateCart((com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartSummary) null);
        List<Long> commodityIds = new ArrayList<>();
        HashSet<Long> modelIds = new HashSet<>();

        //已存在的商品id和规格id,传入
        for (OrderDetailData orderData : orderItems) {
            if (orderData.getType() == 1) {
                List<ModifyOrderEntityFromNet.Commodity> commodityList = orderData.getCommodityList();
                if (!CollectionUtils.isEmpty(commodityList)) {
                    for (Commodity commodity : commodityList) {
                        commodityIds.add(StringUtils.parseLong(commodity.getCommodityId()));
                        modelIds.add(commodity.getModelId());
                    }
                }

                List<CartLineItem> newList = orderData.getNewList();
                if (!CollectionUtils.isEmpty(newList)) {
                    for (CartLineItem cartLineItem : newList) {
                        commodityIds.add(cartLineItem.getCartItem().getCommodityId());
                        modelIds.add(cartLineItem.getCartItem().getModelId());
                    }
                }
            }
        }
        cartCalculator.setModelIds(commodityIds);
        cartCalculator.setCheckedIds(modelIds);
        SelectCommodityActivity.launch(this,
                3,
                createCartPageParams());
    }

    /**
     * Seeds the calculator from type 2 giveaway lists only and launches with request code 4.
     */
    public void openGiveAwaySelect() {
        CartCalculator cartCalculator = createCartCalculator();
        cartCalculator.updateCart((com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartSummary) null);
        List<Long> commodityIds = new ArrayList<>();
        HashSet<Long> modelIds = new HashSet<>();
        for (OrderDetailData orderData : orderItems) {
            if (orderData.getType() == 2) {
                List<GiveAwayBean> giveawayList = orderData.getGiveawayList();
                if (!CollectionUtils.isEmpty(giveawayList)) {
                    for (GiveAwayBean bean : giveawayList) {
                        commodityIds.add(bean.getCommodityId());
                        modelIds.add(bean.getModelId());
                    }
                }
            }
        }
        cartCalculator.setModelIds(commodityIds);
        cartCalculator.setCheckedIds(modelIds);
        SelectCommodityActivity.launch(this,
                4,
                createCartPageParams());
    }

    /**
     * The model id is stored before launching so the code 5 result knows which giveaway to
     * replace. The picker also gets a title string.
     */
    public void openReplaceGiveAway(long modelId) {
        this.selectedModelId = modelId;

        CartCalculator cartCalculator = createCartCalculator();
        cartCalculator.updateCart((com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartSummary) null);
        List<Long> commodityIds = new ArrayList<>();
        HashSet<Long> modelIds = new HashSet<>();
        for (OrderDetailData orderData : orderItems) {
            if (orderData.getType() == 2) {
                List<GiveAwayBean> giveawayList = orderData.getGiveawayList();
                if (!CollectionUtils.isEmpty(giveawayList)) {
                    for (GiveAwayBean bean : giveawayList) {
                        commodityIds.add(bean.getCommodityId());
                        modelIds.add(bean.getModelId());
                    }
                }
            }
        }
        cartCalculator.setModelIds(commodityIds);
        cartCalculator.setCheckedIds(modelIds);
        SelectCommodityActivity.launch(this,
                5,
                ResourceHelper.getString(R.string.genghuanzengpin),
                createCartPageParams());
    }

    /**
     * Delegates to the presenter's approval requirement, which also picks the cart request type.
     */
    @Override
    public boolean hasChanges() {
        return presenter.isApprovalRequired();
    }

    /**
     * Returns a new SalesItem even when nothing matches. Type 1 sections match only rows that are
     * not soft-deleted and check new lines only when no commodity is set yet. Type 2 giveaways
     * match regardless of deletion. The loop does not stop at a match, so a later section can
     * replace an earlier one.
     */
    @Override
    public SalesItem findItem(long modelId) {
        SalesItem salesItem = new SalesItem();
        for (OrderDetailData orderData : orderItems) {
            if (orderData.getType() == 1) {
                List<Commodity> list = orderData.getCommodityList();
                if (!CollectionUtils.isEmpty(list)) {
                    for (Commodity commodity : list) {
                        if (!commodity.isSoftDelete() && commodity.getModelId() == modelId) {
                            salesItem.setCommodity(commodity);
                            break;
                        }
                    }
                }
                if (salesItem.getCommodity() == null) {
                    List<CartLineItem> newList = orderData.getNewList();
                    if (!CollectionUtils.isEmpty(newList)) {
                        for (CartLineItem ci : newList) {
                            if (!ci.isSoftDelete() && ci.getCartItem().getModelId() == modelId) {
                                salesItem.setCartItem(ci);
                                break;
                            }
                        }
                    }
                }
            } else if (orderData.getType() == 2) {
                List<GiveAwayBean> giveawayList = orderData.getGiveawayList();
                if (!CollectionUtils.isEmpty(giveawayList)) {
                    for (GiveAwayBean bean : giveawayList) {
                        if (bean.getModelId() == modelId) {
                            salesItem.setGiveAwayBean(bean);
                            break;
                        }
                    }
                }
            }
        }
        // The limit adds the quantity the order already holds back to stock, so stock 5 plus an
        // original 3 gives 8.
        salesItem.setStorageLimit(salesItem.getStorageNum().add(presenter.getOriginalMinUnitNum(modelId)));
        return salesItem;
    }


}
