/*
 * Shows the outbound-stock records of one order, awaiting delivery, with a per-record action menu.
 * start() launches it with intent extras. initLayout binds views, registers with EventBus and
 * reads the extras, then has a DeliverGoodsPresenter load the order before it reads the flow
 * config and two permission flags. The OrderLogView callback showLog receives the
 * OrderDeliveryInfo and fills a ReceiptDetailAdapter. Tapping a row's more icon caches that row's
 * outbound and delivery data in fields, and the popup handlers in onClick use those fields to open
 * other screens or confirm a delete. An ORDER_RECEIVE_OUT_DELIVER event reloads the list.
 */
package com.talnodex.commodity.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.config.ApiUrls;
import com.talnodex.commodity.entity.OrderDeliveryInfo;
import com.talnodex.commodity.entity.ProcessNode;
import com.talnodex.commodity.entity.ProcessNodeConfig;
import com.talnodex.commodity.entity.PurchaseChargebackList;
import com.talnodex.commodity.order.adapter.ReceiptDetailAdapter;
import com.talnodex.commodity.order.callback.OrderLogView;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.commodity.order.presenter.DeliverGoodsPresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.print.PrintContentActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.widget.dialog.ConfirmDialog;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * Implements View.OnClickListener for the popup menu items and OrderLogView for load results from
 * the presenter.
 */
public class PreDeliveryListActivity extends BaseActivity implements View.OnClickListener, OrderLogView {

    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.deliver_goods_rv)
    RecyclerView deliverGoodsRv;

    /**
     * The most recently created popup; dismissPopup() acts on this one only.
     */
    private PopupWindow popupWindow;
    private DeliverGoodsPresenter presenter;
    private String detailId;
    private String customerCode;
    private String employeeCode;
    private String deptCode;
    /**
     * showMoreMenu sets this field, along with outInfo, warehouseOutId, deliveryInfo, sendId,
     * stateName and detailList, from the row whose menu was opened. The popup actions read them,
     * and until a menu opens they are null or 0.
     */
    private String warehouseOutCode;
    /**
     * Taken from the intent extra, and -1 when absent; showMorePopup compares this value, not the
     * status in the loaded info, against 16.
     */
    private int orderStatus;
    private OrderDeliveryInfo.WarehouseOut outInfo;
    private long warehouseOutId;
    private OrderDeliveryInfo.ExpressInfo deliveryInfo;
    private String sendId;
    private String stateName;
    private List<OrderDeliveryInfo.CommodityLine> detailList;
    private boolean enableFreight;
    /**
     * Built by loadPurchaseConfig; the two enable flags below are read from it once and not
     * refreshed.
     */
    private ProcessNodeConfig nodeConfig;
    /**
     * Both permission flags are scoped to the order's employee and department from the intent and
     * only affect which popup items are shown.
     */
    private boolean shipConfirmAllowed;
    private boolean outstockApprovalAllowed;
    private boolean enableTreasuryAudit;//是否开启财务审核
    /**
     * Gates the third popup action: when false, tapping tv3 does nothing and leaves the popup
     * open.
     */
    private boolean enableConsignmentConfirmation;

    /**
     * The extra keys must match those read in initIntentData, and orderStatus is stored as an int.
     */
    public static void start(Context context, String detailId, String customerCode, String employeeCode, String deptCode, int orderStatus) {
        Intent intent = new Intent(context, PreDeliveryListActivity.class);
        intent.putExtra("detailId", detailId);
        intent.putExtra("customerCode", customerCode);
        intent.putExtra("employeeCode", employeeCode);
        intent.putExtra("deptCode", deptCode);
        intent.putExtra("orderStatus", orderStatus);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        // Views must be bound before initIntentData, because that call starts the load whose
        // callback writes to flStatus and deliverGoodsRv.
        setContentView(R.layout.activity_pre_delivery_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initIntentData();
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(R.string.daifahuoqingdan);
        deliverGoodsRv.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // The config and permission flags are set after the load request, but they are read only
        // in click handlers, so they are ready before any menu can open.
        loadPurchaseConfig();
        outstockApprovalAllowed = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "OUTSTOCK_APPROVAL", employeeCode, deptCode);
        shipConfirmAllowed = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "SHIP_CONFIRM", employeeCode, deptCode);
    }

    /**
     * Picks the two process nodes it needs out of the cached order-flow config by node code. If
     * the cache returns null, nodeConfig stays a fresh ProcessNodeConfig with no nodes set.
     */
    private void loadPurchaseConfig() {
        PurchaseChargebackList purchaseConfig = com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache.getOrderFlowConfig();
        nodeConfig = new ProcessNodeConfig();
        if (purchaseConfig != null) {
            List<ProcessNode> nodes = purchaseConfig.getPurchase();
            // The continue skips the second comparison once a node matches. If a code appears more
            // than once, the last match overwrites the earlier ones.
            for (ProcessNode node : nodes) {
                if ("DH_DELIVER_CONFIRM".equals(node.getNodeCode())) {
                    nodeConfig.setNODE_CODE_DH_DELIVER_CONFIRM(node);
                    continue;
                }
                if ("DH_WAREHOUSE_OUT_EXAMINE".equals(node.getNodeCode())) {
                    nodeConfig.setNODE_CODE_DH_WAREHOUSE_OUT_EXAMINE(node);
                }
            }
        }
        enableTreasuryAudit = nodeConfig.isEnableTreasuryAudit();
        enableConsignmentConfirmation = nodeConfig.isEnableConsignmentConfirmation();
    }

    /**
     * orderStatus falls back to -1 when the extra is missing. The presenter is created here and
     * the detail load starts right away.
     */
    private void initIntentData() {
        detailId = getIntent().getStringExtra("detailId");
        customerCode = getIntent().getStringExtra("customerCode");
        employeeCode = getIntent().getStringExtra("employeeCode");
        deptCode = getIntent().getStringExtra("deptCode");
        orderStatus = getIntent().getIntExtra("orderStatus", -1);
        presenter = new DeliverGoodsPresenter(this);
        presenter.loadOrderDetail(this, detailId);
    }

    @OnClick(R.id.return_iv)
    public void onViewClicked() {
        finish();
    }

    /**
     * A null or empty outList switches flStatus to layer 1 and returns without setting a new
     * adapter; otherwise it shows layer 0. Each call builds a fresh adapter, so a reload replaces
     * the whole list.
     */
    @Override
    public void showLog(OrderDeliveryInfo info) {
        enableFreight = info.isEnableFreight();
        int orderStatus = info.getOrderStatus();
        List<OrderDeliveryInfo.StateRecord> outList = info.getOutList();
        if (outList == null || outList.size() == 0) {
            flStatus.setLayer(1);
            return;
        }
        flStatus.setLayer(0);
        // Copies the info's status onto every record before the adapter reads them.
        setOrderStatusForList(outList, orderStatus);
        ReceiptDetailAdapter receiptAdapter = new ReceiptDetailAdapter(this, orderStatus, outList, employeeCode, deptCode, enableFreight);
        deliverGoodsRv.setAdapter(receiptAdapter);
        // add_deliver_tv is handled here. Every child click, that one included, is then passed to
        // showMoreMenu, which ignores any id other than outgoing_more_iv.
        receiptAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderDeliveryInfo.StateRecord stateRecord = (OrderDeliveryInfo.StateRecord) adapter.getItem(position);
                if (view.getId() == R.id.add_deliver_tv) {
                    // With treasury audit on, this opens AddDeliverRecordActivity for the row's
                    // outbound with no send id or delivery info, and does nothing when the row has
                    // no outInfo. Otherwise it opens GoodsOutWarehouseActivity with the order id
                    // and customer code.
                    if(enableTreasuryAudit) {
                        OrderDeliveryInfo.WarehouseOut outInfo = stateRecord.getOutInfo();
                        if (outInfo != null) {
                            AddDeliverRecordActivity.start(PreDeliveryListActivity.this, new AddDeliverRecordActivity.AddDeliverRecordParams(enableFreight, enableTreasuryAudit, enableConsignmentConfirmation, outInfo.getWarehouseOutId(), null, null, outInfo.getOutTime(), detailId));
                        }
                    } else {
                        GoodsOutWarehouseActivity.start(PreDeliveryListActivity.this, detailId, customerCode);
                    }
                }
                showMoreMenu(adapter, view, position);
            }
        });
    }

    private void showMoreMenu(BaseQuickAdapter adapter, View view, int position) {
        // For the outgoing_more_iv case, findViewById on the clicked view returns that view
        // itself, so moreIv becomes the popup anchor.
        ImageView moreIv = (ImageView) view.findViewById(R.id.outgoing_more_iv);
        switch (view.getId()) {
            case R.id.outgoing_more_iv:
                OrderDeliveryInfo.StateRecord stateRecord = (OrderDeliveryInfo.StateRecord) adapter.getItem(position);
                // Caches the tapped row in fields for the popup handlers; the row must carry
                // outInfo, since its id and code are read without a null check.
                detailList = stateRecord.getList();
                outInfo = stateRecord.getOutInfo();
                warehouseOutId = outInfo.getWarehouseOutId();
                deliveryInfo = stateRecord.getDeliveryInfo();
                // sendId is null when the row has no delivery info; showMorePopup and onClick
                // treat a null or empty sendId as having no delivery record.
                sendId = deliveryInfo != null ? deliveryInfo.getSendId() : null;
                warehouseOutCode = outInfo.getWarehouseOutCode();
                stateName = stateRecord.getStateName();
                showMorePopup(moreIv, getStateCode(stateName));
                break;
            default:
                break;

        }
    }

    /**
     * An empty result triggers another load of the same detail instead of an empty view.
     */
    @Override
    public void showEmpty() {
        presenter.loadOrderDetail(this, detailId);
    }

    /**
     * TextUtils.equals accepts null, so a null or unrecognised state name yields 2; "已作废" yields
     * 3.
     */
    private int getStateCode(String stateName) {
        //1-已出库,3-已作废,其余为2
        if (TextUtils.equals(stateName, "已出库")) {
            return 1;
        }
        if (TextUtils.equals(stateName, "已作废")) {
            return 3;
        }
        return 2;
    }

    private void setOrderStatusForList(List<OrderDeliveryInfo.StateRecord> list, int orderStatus) {
        // A null or empty list is left untouched.
        if (!CollectionUtils.isEmpty(list)) {
            for (OrderDeliveryInfo.StateRecord stateRecord : list) {
                stateRecord.setOrderStatus(orderStatus);
            }
        }
    }

    /**
     * The popup is shown first and its items are configured afterwards, on the content that is
     * already displayed.
     */
    private void showMorePopup(View view, int itemType) {
        View popView = LayoutInflater.from(this).inflate(R.layout.more_operate, null);
        showPopup(view, popView);
        LinearLayout linearLayout = (LinearLayout) popView.findViewById(R.id.more_ll);
        TextView tv1 = (TextView) popView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) popView.findViewById(R.id.tv2);
        TextView tv3 = (TextView) popView.findViewById(R.id.tv3);
        TextView tv4 = (TextView) popView.findViewById(R.id.tv4);
        TextView tv5 = (TextView) popView.findViewById(R.id.tv5);
        TextView tv6 = (TextView) popView.findViewById(R.id.tv6);
        // For example, type 1 without outstock approval shows only tv2. Type 2 with ship-confirm
        // permission and intent orderStatus 16 shows tv2, tv3 and tv5.
        if (itemType == 1) {
            //已出库
            setVisibleItems(Arrays.asList(R.id.tv1, R.id.tv2), linearLayout);
            if (outstockApprovalAllowed) {
                tv1.setVisibility(View.VISIBLE);
            } else {
                tv1.setVisibility(View.GONE);
            }
        } else if (itemType == 2) {
            // Type 2 starts from tv2 through tv5; tv3 and tv4 also need ship-confirm permission,
            // and tv4 is hidden when the intent status is 16.
            setVisibleItems(Arrays.asList(R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5), linearLayout);
            if (shipConfirmAllowed) {
                tv3.setVisibility(View.VISIBLE);
                tv4.setVisibility(View.VISIBLE);
            } else {
                tv3.setVisibility(View.GONE);
                tv4.setVisibility(View.GONE);
            }
            if (orderStatus == 16) {
                tv4.setVisibility(View.GONE);
            }
        } else if (itemType == 3) {
            //已作废
            setVisibleItems(Arrays.asList(R.id.tv6), linearLayout);
        }
        //没有发货信息
        if (deliveryInfo == null || TextUtils.isEmpty(sendId)) {
            // This override applies after every item type. For example, type 2 with null sendId
            // ends with only tv2 and the relabelled tv3 visible.
            tv3.setText(R.string.tianjiafahuojilu_);
            tv4.setVisibility(View.GONE);
            tv5.setVisibility(View.GONE);
        }
        // All six items share this activity as listener; hidden items cannot be tapped, so onClick
        // only sees visible ones.
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);

        View view1 = popView.findViewById(R.id.view1);
        View view2 = popView.findViewById(R.id.view2);
        View view3 = popView.findViewById(R.id.view3);
        View view4 = popView.findViewById(R.id.view4);
        View view5 = popView.findViewById(R.id.view5);
        // The divider views are not TextViews, so setVisibleItems never hides them; each is hidden
        // here when the item it pairs with is gone. tv6 has no divider.
        if (tv1.getVisibility() == View.GONE) {
            view1.setVisibility(View.GONE);
        }
        if (tv2.getVisibility() == View.GONE) {
            view2.setVisibility(View.GONE);
        }
        if (tv3.getVisibility() == View.GONE) {
            view3.setVisibility(View.GONE);
        }
        if (tv4.getVisibility() == View.GONE) {
            view4.setVisibility(View.GONE);
        }
        if (tv5.getVisibility() == View.GONE) {
            view5.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the children whose ids are listed and hides only the unlisted TextView children, so
     * any other child keeps its visibility.
     */
    private void setVisibleItems(List<Integer> visibleItems, LinearLayout linearLayout) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View v = linearLayout.getChildAt(i);
            if (visibleItems.contains(v.getId())) {
                v.setVisibility(View.VISIBLE);
            } else {
                if (v instanceof TextView) {
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The window is focusable, has a background drawable and accepts outside touches, so a tap
     * outside dismisses it.
     */
    private void showPopup(View parent, View popView) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
        }
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        //设置外部可点击
        popupWindow.setOutsideTouchable(true);
        // The x offset is -0.7 times CommonUtils.dp2px(this, 130): if that returns 260, the popup
        // shifts 182 px left. The y offset is -5 px.
        popupWindow.showAsDropDown(parent, (int) (-0.7d * CommonUtils.dp2px(this, 130.0F)), -5);
    }

    /**
     * Does nothing when no popup exists or it is already hidden, so handlers may call it
     * unconditionally.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Every action works on the row cached by the last showMoreMenu call.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv1:
                // The outbound id is passed as text in the fourth argument; the popup closes after
                // the screen is started.
                AddCommentActivity.start(this, ResourceHelper.getString(R.string.zuofeichuku), null, String.valueOf(warehouseOutId), null, null, true);
                dismissPopup();
                break;
            case R.id.tv2:
                dismissPopup();
                PrintContentActivity.launchFilePrint(this, ApiUrls.getInoutPrintWithOrderPageUrl(false, warehouseOutId, detailId));
                break;
            case R.id.tv3:
                // An existing sendId and deliveryInfo are passed through when present; otherwise
                // both go as null, matching the relabelled tv3.
                if(enableConsignmentConfirmation) {
                    if (deliveryInfo != null && !TextUtils.isEmpty(sendId)) {
                        AddDeliverRecordActivity.start(this, new AddDeliverRecordActivity.AddDeliverRecordParams(enableFreight, enableTreasuryAudit, enableConsignmentConfirmation, warehouseOutId, sendId, deliveryInfo, outInfo.getOutTime(), detailId));
                    } else {
                        AddDeliverRecordActivity.start(this, new AddDeliverRecordActivity.AddDeliverRecordParams(enableFreight, enableTreasuryAudit, enableConsignmentConfirmation, warehouseOutId, null, null, outInfo.getOutTime(), detailId));
                    }
                    dismissPopup();
                }
                break;
            case R.id.tv4:
                // Passes the cached sendId, which can only be non-empty here because tv4 is hidden
                // when it is empty.
                AddCommentActivity.start(this, ResourceHelper.getString(R.string.zuofeifahuo), null, null, sendId, null, true);
                dismissPopup();
                break;
            case R.id.tv5:
                dismissPopup();
                PrintContentActivity.launchFilePrint(this, ApiUrls.getSendPrintPageUrl(detailId, sendId));
                break;
            case R.id.tv6:
                dismissPopup();
                showDeleteConfirm();
                break;
            default:
                break;
        }
    }

    /**
     * The cached warehouseOutCode fills the format in the dialog text. Only the right button acts:
     * it closes any popup and asks the presenter to delete the cached outbound.
     */
    public void showDeleteConfirm() {
        String contentFormat = ResourceHelper.getString(R.string.shanchuchukudan_content);
        String content = String.format(contentFormat, warehouseOutCode);
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleText(R.string.shanchuchukudan)
                .setContentText(content)
                .setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.shanchu)
                .setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopup();
                        presenter.deleteWarehouseOut(PreDeliveryListActivity.this, Long.valueOf(warehouseOutId));
                    }
                })
                .show();
    }

    @Override
    public void onDestroy() {
        // Paired with the register call in initLayout, so events stop reaching a destroyed
        // activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With this greenrobot EventBus, a method named onEventMainThread receives events on the main
     * thread; only ORDER_RECEIVE_OUT_DELIVER reloads the detail, and other values are ignored.
     */
    public void onEventMainThread(OrderRefreshEvent refreshEvent) {
        if (refreshEvent == OrderRefreshEvent.ORDER_RECEIVE_OUT_DELIVER) {
            presenter.loadOrderDetail(this, detailId);
        }
    }
}
