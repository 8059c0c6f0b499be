/*
 * Shows an order's commodity rows in a list and lets the user go back, open the edit screen, or
 * toggle expand/fold, acting as both the view and the settings source for a ModifyOrderPresenter.
 * initData reads the OrderInfo and refund flag from the Intent, builds the presenter and registers
 * on EventBus. initLayout gives the adapter the orderItems list, and initListeners asks the
 * presenter to load the order. The presenter returns rows through showFormItems, which clears and
 * refills orderItems so the list object held by the adapter stays the same one. The presenter is
 * created in initData and used by every later callback, so initData must run before them.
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commodity.entity.CartSummary;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.order.cache.memory.OrderCommodityCache;
import com.talnodex.commodity.order.adapter.ModifyOrderAdapter;
import com.talnodex.commodity.order.callback.OrderFormView;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.commodity.order.callback.OrderSettings;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.commodity.order.entity.OrderDetailData;
import com.talnodex.commodity.order.presenter.ModifyOrderPresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.order.page.cart.purchase.CartPurchaseActivity;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.dialog.TwoButtonDialog;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

import cn.talnodex.promotion.PromotionItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *  订单商品列表
 *
 */
public class OrderCommodityListActivity extends BaseActivity implements OrderSettings, OrderFormView {

    /**
     * Intent extra keys shared by both start overloads and initData; the OrderInfo is read back
     * with getSerializableExtra and cast, so it must be Serializable.
     */
    private static String EXTRA_KEY = "orderinfo";
    private static String EXTRA_REFUND = "isrefund";
    /**
     * Must be present in the Intent: the approval checks, isSubmitEnabled, showForm and submitForm
     * read it directly, and only getCustomerCode handles null.
     */
    private OrderInfo orderInfo;
    // 是否为退款
    private boolean refund;
    // 数量精度
    private int amountDecimal;
    // 价格精度
    private int priceDecimal;
    /**
     * Weight unit from the commodity config, handed out through getHint.
     */
    private String weightUnit;
    // 当前是否能审核
    private boolean approvable;
    // 是否允许审核（即显示库存）
    private boolean approvalAllowed;
    // 收折档
    private boolean expanded;
    private ModifyOrderAdapter adapter;
    /**
     * Backing list for the adapter, changed only in place; getItems exposes the same object, and
     * onActivityResult edits its commodities directly.
     */
    private List<OrderDetailData> orderItems = new ArrayList<>();
    private ModifyOrderPresenter presenter;
    /**
     * Set before the permission check in addPayAgainButton, so the footer is considered only once
     * per activity even when the first check fails.
     */
    private boolean payAgainShown;

    /**
     * Starts the screen for a result from an Activity; the result comes back under requestCode.
     */
    public static void start(Activity activity, OrderInfo orderInfo, boolean refund, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, OrderCommodityListActivity.class);
        intent.putExtra(EXTRA_KEY, orderInfo);
        intent.putExtra(EXTRA_REFUND, refund);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant: starting through the Fragment delivers the result to the Fragment's
     * onActivityResult, not the host activity's.
     */
    public static void start(Fragment fragment, OrderInfo orderInfo, boolean refund, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), OrderCommodityListActivity.class);
        intent.putExtra(EXTRA_KEY, orderInfo);
        intent.putExtra(EXTRA_REFUND, refund);
        fragment.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.expland_fold)
    TextView expland_fold;
    @BindView(R.id.recyclerView)
    IRecyclerView recyclerView;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_left_text)
    TextView topLeftText;


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        orderInfo = (OrderInfo) getIntent().getSerializableExtra(EXTRA_KEY);
        refund = getIntent().getBooleanExtra(EXTRA_REFUND, false);
        presenter = new ModifyOrderPresenter(this, orderInfo);
        // The presenter receives the refund flag through setSell.
        presenter.setSell(refund);
        // Pairs with the unregister in onDestroy; without it onEventMainThread never receives
        // OrderRefreshEvent.
        EventBus.getDefault().register(this);
        priceDecimal = PurchaseSaleCache.getCommodityConfig().getCommodityPriceDecimal();
        amountDecimal = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();
        weightUnit = PurchaseSaleCache.getCommodityConfig().getWeightUnit();
        // Both flags are computed once from the order status at launch: approvable backs
        // isShowPrice and approvalAllowed backs isShowStock, so they don't follow later status
        // changes.
        approvable = checkApprovalPermission();
        approvalAllowed = canApproveCurrent();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_order_commodity_list);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this);

        // One pool handed to the adapter, keeping up to 20 recycled views of view type 0.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0,20);
        adapter = new ModifyOrderAdapter(this, orderItems, pool);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Divider drawn with recyclerview_item_divider, subclassed only to zero the offsets of the
        // first two layout positions.
        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()) {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                Logs.info("OrderCommodityListActivity", "view:" + view.getClass().getSimpleName() + ", tags=" + view.getTag() + ",position: "+parent.getChildLayoutPosition(view));
                // Views for which getChildLayoutPosition(view) is 0 or 1 get no divider space.
                if (parent.getChildLayoutPosition(view) <= 1) {
                    outRect.set(0, 0, 0, 0);
                }

            }
        };
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.recyclerview_item_divider));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(divider);

        // Attached through IRecyclerView's setIAdapter, the same widget that later takes the
        // footer from addPayAgainButton.
        recyclerView.setIAdapter(adapter);
    }

    /**
     * Adds the pay-again footer at most once, and only for non-refund orders when the user may
     * create orders; tapping it calls presenter.payAgain.
     */
    private void addPayAgainButton() {
        if (payAgainShown) {
            return;
        }
        payAgainShown = true;
        if (!isSelectable() || !canCreateOrder()) {
            return;
        }

        //补货支付按钮
        LinearLayout headerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.order_commodity_pay_again, null);
        recyclerView.addFooterView(headerLayout);
        headerLayout.findViewById(R.id.pay_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.payAgain();
            }
        });
    }

    /**
     * Checks the CREATE action on F_PSI_ORDER with no department or owner scope, unlike the
     * approval checks.
     */
    private boolean canCreateOrder() {
        AuthorityManager authorityManager = AuthorityManager.getInstance();
        return authorityManager.isActionAllowed("F_PSI_ORDER", "CREATE");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The first load uses expanded = false, since the field starts unset.
        presenter.loadOrder(expanded);
        presenter.refreshActionState();
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.expland_fold})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.top_left_text:
                handleBack();
                break;
            case R.id.top_right_text:
                // Opens ModifyOrderActivity with request code 3; onActivityResult acts only on
                // request code 2.
                ModifyOrderActivity.launch(this, orderInfo, 3);
                break;
            case R.id.expland_fold:
                // Flips expanded and reloads; showFormItems then sets the toggle text from the new
                // value.
                expanded = !expanded;
                presenter.loadOrder(expanded);
                break;
        }
    }

    /**
     * True only when the order status matches its kind (11 for a non-refund order, 21 for a refund
     * order) and the user holds APPROVAL or REFUND_APPROVAL for the order's department and
     * employee; for example, a refund order in status 11 gives false without asking
     * AuthorityManager.
     */
    private boolean checkApprovalPermission() {
        AuthorityManager authorityManager = AuthorityManager.getInstance();
        if (isSelectable()) {
            if (orderInfo.getOrderStatus() == 11) {
                return authorityManager.isAllowedForOwnerAndDept("F_PSI_ORDER", "APPROVAL", orderInfo.getDeptCode(), orderInfo.getEmployeeCode());
            }
        } else {
            if (orderInfo.getOrderStatus() == 21) {
                return authorityManager.isAllowedForOwnerAndDept("F_PSI_ORDER", "REFUND_APPROVAL", orderInfo.getDeptCode(), orderInfo.getEmployeeCode());
            }
        }

        return false;
    }

    /**
     * Gives the same answer as checkApprovalPermission for each status and refund case, as a
     * status gate then a permission lookup; canExit calls it again, so the permission is re-read
     * on each back attempt.
     */
    private boolean canApproveCurrent() {
        // 仅当退货单待审核和下单待审核才判断是否具有审核权限
        boolean check = false;
        if (!isSelectable()) {
            if (orderInfo.getOrderStatus() == 21) {
                check = true;
            }
        } else {
            if (orderInfo.getOrderStatus() == 11) {
                check = true;
            }
        }

        if (!check) {
            return false;
        }

        AuthorityManager authorityManager = AuthorityManager.getInstance();
        if (isSelectable()) {
            return authorityManager.isAllowedForOwnerAndDept("F_PSI_ORDER", "APPROVAL",
                    orderInfo.getDeptCode(),
                    orderInfo.getEmployeeCode());
        } else {
            return authorityManager.isAllowedForOwnerAndDept("F_PSI_ORDER", "REFUND_APPROVAL",
                    orderInfo.getDeptCode(),
                    orderInfo.getEmployeeCode());
        }
    }


    /**
     * Both wrap their work in runOnUiThread, so the presenter may call them from any thread.
     */
    @Override
    public void showEmpty() {
        runOnUiThread(() -> showLoading3());
    }

    @Override
    public void showError() {
        runOnUiThread(() -> hideLoading3());
    }

    @Override
    public void showWarning(String s) {

    }

    @Override
    public void setSaveEnabled(boolean b) {

    }

    /**
     * Visibility of the top-right edit entry follows b; GONE also removes it from the layout.
     */
    @Override
    public void setEditable(boolean b) {
        topRightText.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * On the UI thread: sets the toggle text for the current expanded state, refills orderItems,
     * tries the footer, then notifies the adapter.
     */
    @Override
    public void showFormItems(List<OrderDetailData> modifyOrderEntityFromNet) {
        runOnUiThread(() -> {

            if (expanded) {
                expland_fold.setText(ResourceHelper.getString2(R.string.zhankai));
            } else {
                expland_fold.setText(ResourceHelper.getString2(R.string.zhedie));
            }
            orderItems.clear();
            // The list passed in must not be null, because addAll throws NullPointerException on
            // null.
            orderItems.addAll(modifyOrderEntityFromNet);

            // Called on every refresh but acts only once because of payAgainShown.
            addPayAgainButton();

            adapter.notifyDataSetChanged();
            recyclerView.postInvalidate();
        });
    }

    @Override
    public void clearForm() {

    }

    @Override
    public void showTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The title is shown as a short Toast; a null title falls back to the
                // R.string.wufahuoqushuju text.
                Toast toast = Toast.makeText(OrderCommodityListActivity.this, title == null ? ResourceHelper.getString2(R.string.wufahuoqushuju) : title, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Request code 2 brings back a commodity id and comment: the comment goes into
     * OrderCommodityCache and onto matching commodities in the loaded rows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (data != null) {
                    String comment = data.getStringExtra("comment");
                    String id = data.getStringExtra("id");
                    OrderCommodityCache.getInstance().setCommodityComment(id, comment);
                    for (OrderDetailData modifyOrderEntityFromNet : orderItems) {
                        List<ModifyOrderEntityFromNet.Commodity> commodityList = modifyOrderEntityFromNet.getCommodityList();
                        if (!CollectionUtils.isEmpty(commodityList)) {
                            for (ModifyOrderEntityFromNet.Commodity commodity : commodityList) {
                                // Model ids are compared as text, so a model id of 42 matches an
                                // id extra of "42", and a null id extra never matches.
                                if (("" + commodity.getModelId()).equals(id)) {

                                    if (commodity != null) {
                                        commodity.setComment(comment);
                                        adapter.notifyDataSetChanged();
                                        // The break leaves only this row's commodity loop; the
                                        // outer loop still updates matches in other rows.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

        }

    }

    /**
     * EventBus calls this on the main thread by its onEventMainThread name; for
     * ORDER_DETAIL_REFRESH the presenter restores commodity state before reloading, and other
     * event values are ignored.
     */
    public void onEventMainThread(OrderRefreshEvent event) {
        if (event == OrderRefreshEvent.ORDER_DETAIL_REFRESH) {
            presenter.restoreCommodityState();
            presenter.loadOrder(expanded);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Refund orders are not selectable; this picks APPROVAL or REFUND_APPROVAL and status 11 or 21
     * in the approval checks, and gates the pay-again footer.
     */
    @Override
    public boolean isSelectable() {
        return !refund;
    }

    @Override
    public String getCustomerCode() {
        return orderInfo == null ? "" : orderInfo.getCustomerCode();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * True only for special type 1; handleBack also uses it to pick its dialog text.
     */
    @Override
    public boolean isSubmitEnabled() {
        return orderInfo.getSpecialType() == 1;
    }

    /**
     * These getters return values that differ from their names: getMode gives price decimals,
     * getCount amount decimals and getHint the weight unit.
     */
    @Override
    public int getMode() {
        return priceDecimal;
    }

    @Override
    public int getCount() {
        return amountDecimal;
    }

    @Override
    public String getHint() {
        return weightUnit;
    }

    @Override
    public boolean isShowPrice() {
        return approvable;
    }

    @Override
    public boolean isShowStock() {
        return approvalAllowed;
    }

    /**
     * The first row that has a promotion decides: true if its reach text is non-empty, and rows
     * with no summary or promotion are skipped. For example, rows [no summary, promotion with
     * empty text, promotion with text] give false, because the second row decides.
     */
    @Override
    public boolean isCollapsed() {
        for (OrderDetailData item : orderItems) {
            CartSummary sumInfo = item.getOrderSumInfo();
            if (sumInfo == null) continue;
            PromotionItem cartItemPromotionVO = sumInfo.getCartItemPromotionVO();
            if (cartItemPromotionVO != null) {
                return !TextUtils.isEmpty(cartItemPromotionVO.getReachText());
            }
        }
        return false;
    }

    /**
     * Reads the ORDER_PRICE_CHECK permission on each call rather than caching it.
     */
    @Override
    public boolean isFromSend() {
        return AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "ORDER_PRICE_CHECK");
    }

    @Override
    public List<OrderDetailData> getItems() {
        return orderItems;
    }

    /**
     * Reloads in the background, keeping the current expanded state.
     */
    public void refreshOrder() {
        presenter.reloadOrderInBackground(expanded);
    }

    /**
     * System back takes the same save-or-confirm path as the top-left button.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * If leaving is allowed, orderItems is saved through saveApprovedRefund and the screen
     * finishes. Otherwise a dialog warns, with special-order text when isSubmitEnabled is true and
     * refund-order text otherwise. Only the right button has a listener here: it clears
     * OrderCommodityCache and finishes.
     */
    private void handleBack() {
        // 询问是否需要保存
        if (canExit()) {
            // 保存数据
            OrderCommodityCache.getInstance().saveApprovedRefund(orderItems);
            OrderCommodityCache.getInstance().saveApprovedRefund(orderItems);
            finish();
        } else {
            String message = isSubmitEnabled() ? ResourceHelper.getString2(R.string.ordercommodity_tips_specialorder) : ResourceHelper.getString2(R.string.ordercommodity_tips_refundorder);
            new TwoButtonDialog(this)
                    .setContentText(message)
                    .setLeftButtonText(R.string.quxiao)
                    .setLeftButtonTextColor(ResourceHelper.getColorValue(R.color.common_content))
                    .setRightButtonText(R.string.fangqi)
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderCommodityCache.getInstance().remove();
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * Leaving is free unless the order is awaiting this user's approval; then the presenter must
     * confirm that payment matches the current rows.
     */
    private boolean canExit() {
        if (!canApproveCurrent()) return true;
        return presenter.isPaymentMatched(orderItems);
    }


    /**
     * Shows a bottom sheet rather than a form: R.id.dlg_tv_tihuan sends status 1 and
     * R.id.dlg_tv_zhuijia sends 2 to updateOrderStatus for this order's id.
     */
    @Override
    public void showForm(final OrderInfo orderInfo) {
        DialogFragmentHelper.showBottomSheet(getSupportFragmentManager(), true, R.layout.dlg_customer_order_pay_again_chose_cart_type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on views other than the two listed buttons change nothing.
                // 替换
                if (v.getId() == R.id.dlg_tv_tihuan) {
                    presenter.updateOrderStatus(orderInfo.getOrderId(), 1);
                } else if (v.getId() == R.id.dlg_tv_zhuijia) {
                    presenter.updateOrderStatus(orderInfo.getOrderId(), 2);
                }
            }
        }, new int[]{R.id.dlg_tv_tihuan, R.id.dlg_tv_zhuijia});

    }

    @Override
    public void submitForm() {
        // Opens the cart purchase screen for the order's customer with request code 4; both true
        // flags go to CartRequest as they are.
        CartRequest request = new CartRequest(orderInfo.getCustomerCode(), true, true);
        CartPurchaseActivity.launchForResult(this, 4, request);
    }
}
