/*
 * Shows an order's shipping state in three lists: lines still waiting to ship, outbound and
 * delivery records merged into one list, and voided records, with actions on each record. Bundle
 * values and permission checks read in initData decide which buttons appear. loadData creates the
 * presenter and requests the order detail, which comes back through showLog and fills the lists.
 * Tapping a record's more icon copies that record's ids into fields and opens a popup menu; the
 * menu's item clicks in onClick read those fields to void, print, add delivery records or delete.
 * An OrderRefreshEvent on the EventBus, or showEmpty, reloads the detail.
 */
package com.talnodex.commodity.order.fragment;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commodity.entity.OrderDeliveryInfo;
import com.talnodex.commodity.order.activity.AddCommentActivity;
import com.talnodex.commodity.order.activity.AddDeliverRecordActivity;
import com.talnodex.commodity.order.activity.GoodsOutWarehouseActivity;
import com.talnodex.commodity.order.adapter.DeliverListAdapter;
import com.talnodex.commodity.order.adapter.ReceiptDetailAdapter;
import com.talnodex.commodity.order.callback.OrderLogView;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.commodity.order.presenter.DeliverGoodsPresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.view.dialog.CommonDialogBuilder;
import com.talnodex.im.view.dialog.LogisticsDialog;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.print.PrintContentActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.widget.dialog.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Function: 收发货
 */
public class DeliverGoodsFragment extends BaseFragment implements View.OnClickListener, ReceiptDetailAdapter.OnDetailClickListener, OrderLogView {
    @BindView(R.id.waiting_deliver_rv)
    RecyclerView waitingDeliverRv;
    @BindView(R.id.wasted_rv)
    RecyclerView wastedRv;
    @BindView(R.id.out_goods_rv)
    RecyclerView outOrDeliverGoodsRv;
    @BindView(R.id.out_house_tv)
    TextView outHouseTv;
    @BindView(R.id.content)
    View view_content;
    @BindView(R.id.goods_list_rl)
    RelativeLayout goodsListRl;

    /**
     * Created in loadData. showEmpty, the refresh event and the delete dialog all call it, so they
     * rely on loadData having run first.
     */
    private DeliverGoodsPresenter presenter;
    private String detailId;
    private String customerCode;
    private String employeeCode;
    private String deptCode;
    private PopupWindow popupWindow;
    /**
     * From here to warehouseOutCode, the fields are set together by handleMoreClick from the
     * record whose menu was opened last. onClick and showDeleteDialog read them, so they refer to
     * that record until another menu opens.
     */
    private OrderDeliveryInfo.WarehouseOut outInfo;
    private OrderDeliveryInfo.ExpressInfo deliveryInfo;
    private String sendId;
    private long warehouseOutId;
    private String warehouseOutCode;
    /**
     * Parsed from the bundle string in initData, with zero used when parsing fails.
     */
    private BigDecimal orderFreight;
    /**
     * Sum of the freight of the delivery records, rebuilt on each showLog call.
     */
    private BigDecimal totalFreight;
    private boolean enableFreight;
    /**
     * Holds the bundle value. showMoreMenu compares it with 16, while showLog uses the status from
     * the loaded detail instead.
     */
    private int orderStatus;
    private boolean enableTreasuryAudit;
    private boolean enableConsignmentConfirmation;
    /**
     * Permission results for the bundle's department and employee. Both stay false when no bundle
     * was given.
     */
    private boolean outStockApproval;
    private boolean shipConfirm;
    @BindView(R.id.ll_pre_title)
    LinearLayout llPreTitle;
    @BindView(R.id.arrow_down_tv)
    TextView arrowDownTv;
    @BindView(R.id.rl_deliver)
    RelativeLayout rlDeliver;
    @BindView(R.id.rl_zuofei)
    RelativeLayout rlZuofei;
    /**
     * Lines of the record whose menu was opened last.
     */
    List<OrderDeliveryInfo.CommodityLine> goodsList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deliver_goods;
    }

    @Override
    protected void initData(Bundle bundle) {
        // With a null bundle every field keeps its default: ids stay null, flags stay false and
        // orderFreight stays null.
        if (null != bundle) {
            detailId = bundle.getString("detailId");
            employeeCode = bundle.getString("employeeCode");
            deptCode = bundle.getString("deptCode");
            orderStatus = bundle.getInt("orderStatus");
            String orderFreightStr = bundle.getString("orderFreight");
            // Any string BigDecimal rejects falls back to zero. For example, "12.50" becomes
            // 12.50, while null (NullPointerException) and "abc" (NumberFormatException) both
            // become 0.
            try {
                orderFreight = new BigDecimal(orderFreightStr);
            } catch (Exception e) {
                orderFreight = new BigDecimal(0);
            }
            enableTreasuryAudit = bundle.getBoolean("isEnableTreasuryAudit");
            enableConsignmentConfirmation = bundle.getBoolean("isEnableConsignmentConfirmation");
            // The permission checks read deptCode and employeeCode, so they must stay after those
            // two are set.
            outStockApproval = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "OUTSTOCK_APPROVAL", deptCode, employeeCode);
            shipConfirm = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "SHIP_CONFIRM", deptCode, employeeCode);
        }
    }

    @Override
    protected void initView(View contentView) {
        ButterKnife.bind(this, contentView);
        // greenrobot EventBus throws if the same subscriber registers twice, so the guard keeps a
        // repeated initView from failing. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each RecyclerView gets its own LayoutManager because one manager can be attached to only
        // one RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        waitingDeliverRv.setLayoutManager(layoutManager);
        waitingDeliverRv.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        outOrDeliverGoodsRv.setLayoutManager(layoutManager1);
        outOrDeliverGoodsRv.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        wastedRv.setLayoutManager(layoutManager2);
    }


    @Override
    protected void loadData() {
        // The presenter is built before the first request, and its result arrives in showLog.
        presenter = new DeliverGoodsPresenter(this);
        presenter.loadOrderDetail(mActivity, detailId);
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public void showLog(OrderDeliveryInfo orderDeliveryInfo) {
        // This local orderStatus hides the field, so the checks below use the status from the
        // loaded detail, not the bundle value.
        enableFreight = orderDeliveryInfo.isEnableFreight();
        customerCode = orderDeliveryInfo.getCustomerCode();
        int orderStatus = orderDeliveryInfo.getOrderStatus();
        // At most one case shows the button. With out-stock approval and treasury audit on and
        // status 13, it shows with its current text. With ship confirmation rights, consignment
        // confirmation on and status 14, it shows relabelled. Anything else hides it. The first
        // case does not reset the text, so a label set earlier by the second case stays.
        if (outStockApproval && enableTreasuryAudit && orderStatus == 13) {
            outHouseTv.setVisibility(View.VISIBLE);
        } else if (shipConfirm && enableConsignmentConfirmation && orderStatus == 14) {
            outHouseTv.setText(R.string.tianjiafahuojilu);
            outHouseTv.setVisibility(View.VISIBLE);
        } else {
            outHouseTv.setVisibility(View.GONE);
        }
        OrderDeliveryInfo.ItemList preList = orderDeliveryInfo.getPreList();
        // When preList is null, none of the three lists or their headers are updated; only the
        // button above changes.
        if (null != preList) {
            List<OrderDeliveryInfo.CommodityLine> list = preList.getList();
            DeliverListAdapter deliverListAdapter = new DeliverListAdapter(list);
            waitingDeliverRv.setAdapter(deliverListAdapter);
            // The header is hidden for both a null and an empty list.
            if (!CollectionUtils.isEmpty(list)) {
                llPreTitle.setVisibility(View.VISIBLE);
            } else {
                llPreTitle.setVisibility(View.GONE);
            }

            List<OrderDeliveryInfo.StateRecord> outList = orderDeliveryInfo.getOutList();
            List<OrderDeliveryInfo.StateRecord> deliveryList = orderDeliveryInfo.getDeliveryList();
            // Reset before summing so repeated loads don't accumulate. For example, freights 5.00,
            // null and 3.50 give 8.50, since null freights are skipped.
            totalFreight = new BigDecimal(0);
            //合并出库和发货列表数据
            for (OrderDeliveryInfo.StateRecord record : deliveryList) {
                // Each delivery record gets setDeliveryState before it joins the outbound list.
                // The loop's deliveryInfo local hides the field, so the record chosen by
                // handleMoreClick is untouched.
                record.setDeliveryState();
                OrderDeliveryInfo.ExpressInfo deliveryInfo = record.getDeliveryInfo();
                BigDecimal freight = deliveryInfo.getFreight();
                if (null != freight) {
                    totalFreight = totalFreight.add(freight);
                }
            }
            // addAll appends to the list object held by the detail, so outbound records come first
            // and delivery records follow in the same adapter.
            outList.addAll(deliveryList);
            // Every merged record is stamped with the loaded status before the adapter reads it.
            setOrderStatusForAll(outList, orderStatus);
            // Only this adapter gets the fragment as detail listener, so onDetailClick fires for
            // outbound and delivery rows but not for voided ones.
            ReceiptDetailAdapter receiptDetailAdapter = new ReceiptDetailAdapter(context, orderStatus, outList, employeeCode, deptCode, enableFreight, this);
            outOrDeliverGoodsRv.setAdapter(receiptDetailAdapter);
            if (CollectionUtils.isEmpty(outList)) {
                rlDeliver.setVisibility(View.GONE);
            } else {
                rlDeliver.setVisibility(View.VISIBLE);
            }
            // Both handlers run for every child click. Each checks the clicked view's id, so only
            // the handler matching that id acts.
            receiptDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    //添加发货记录
                    handleAddDeliverClick(adapter, view, position);
                    //更多按钮点击
                    handleMoreClick(adapter, view, position);
                }
            });

            List<OrderDeliveryInfo.StateRecord> cancelList = orderDeliveryInfo.getCancelList();
            // Voided records use the same adapter type, but without the detail listener and with
            // only the more-button handler.
            ReceiptDetailAdapter wastedAdapter = new ReceiptDetailAdapter(context, orderStatus, cancelList, employeeCode, deptCode, enableFreight);
            // isFirstOnly(true) makes BaseQuickAdapter play its item animation only the first time
            // a row appears.
            wastedAdapter.isFirstOnly(true);
            wastedRv.setAdapter(wastedAdapter);
            if (CollectionUtils.isEmpty(cancelList)) {
                rlZuofei.setVisibility(View.GONE);
            } else {
                rlZuofei.setVisibility(View.VISIBLE);
            }
            wastedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    //更多按钮点击
                    handleMoreClick(adapter, view, position);
                }
            });
        }
    }

    private void handleMoreClick(BaseQuickAdapter adapter, View view, int position) {
        // View.findViewById returns the view itself when its id matches, so in the
        // outgoing_more_iv case this is the tapped icon, used as the popup anchor.
        ImageView imageView = view.findViewById(R.id.outgoing_more_iv);
        switch (view.getId()) {
            case R.id.outgoing_more_iv://更多
                // These fields feed onClick and showDeleteDialog. sendId is null when the record
                // has no delivery info. outInfo is read without a check, so this path relies on
                // every record having outInfo.
                OrderDeliveryInfo.StateRecord stateRecord = (OrderDeliveryInfo.StateRecord) adapter.getItem(position);
                goodsList = stateRecord.getList();
                outInfo = stateRecord.getOutInfo();
                deliveryInfo = stateRecord.getDeliveryInfo();
                sendId = null != deliveryInfo ? deliveryInfo.getSendId() : null;
                warehouseOutId = outInfo.getWarehouseOutId();
                warehouseOutCode = outInfo.getWarehouseOutCode();
                // The stage name is mapped to menu code 1, 2 or 3, which selects the menu items.
                showMoreMenu(imageView, getStatusCode(stateRecord.getStateName()));
                break;
            default:
                break;
        }
    }

    @Override
    public void showEmpty() {
        // The empty state triggers a new load of the same detail through the presenter from
        // loadData.
        presenter.loadOrderDetail(mActivity, detailId);
    }

    /**
     * 根据状态name返回状态code
     *
     * @param statusName 状态名
     * @return 状态code
     */
    private int getStatusCode(String statusName) {
        // TextUtils.equals treats one null as unequal, so a null stage name gets code 2, as does
        // any name other than the three listed.
        if (TextUtils.equals(statusName, "已出库") || TextUtils.equals(statusName, "待发货")) {
            return 1;
        } else if (TextUtils.equals(statusName, "已作废")) {
            return 3;
        } else {
            return 2;
        }
    }

    private void setOrderStatusForAll(List<OrderDeliveryInfo.StateRecord> records, int orderStatus) {
        // Null or empty lists are left alone.
        if (!CollectionUtils.isEmpty(records)) {
            for (OrderDeliveryInfo.StateRecord record : records) {
                record.setOrderStatus(orderStatus);
            }
        }
    }

    private void handleAddDeliverClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is cast before the id check, so every child click casts it; only add_deliver_tv
        // goes further.
        OrderDeliveryInfo.StateRecord stateRecord = (OrderDeliveryInfo.StateRecord) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.add_deliver_tv:
                // With consignment confirmation on, the row opens the add-delivery screen for its
                // own outbound record, and does nothing if the record lacks outInfo. Otherwise it
                // opens the outbound screen for the whole order.
                if (enableConsignmentConfirmation) {
                    OrderDeliveryInfo.WarehouseOut outInfo = stateRecord.getOutInfo();
                    if (null != outInfo) {
                        long warehouseOutId = outInfo.getWarehouseOutId();
                        AddDeliverRecordActivity.AddDeliverRecordParams addDeliverRecordParams =
                                new AddDeliverRecordActivity.AddDeliverRecordParams(enableFreight, enableTreasuryAudit, enableConsignmentConfirmation, warehouseOutId, outInfo.getOutTime(), detailId);
                        AddDeliverRecordActivity.start(context, addDeliverRecordParams);
                    }
                } else {
                    GoodsOutWarehouseActivity.start(context, detailId, customerCode);
                }
                break;
        }
    }

    @OnClick({R.id.out_house_tv, R.id.goods_list_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.out_house_tv:
                // Opens the same screen as the non-consignment add-delivery path, keyed by order
                // and customer.
                GoodsOutWarehouseActivity.start(context, detailId, customerCode);
                break;
            case R.id.goods_list_rl:
                // Toggles the waiting list: the arrow points down when the list is hidden and up
                // when it is shown.
                if (waitingDeliverRv.getVisibility() == View.VISIBLE) {
                    waitingDeliverRv.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.figures_customer_down);
                    // setCompoundDrawables draws with the drawable's own bounds, so the bounds are
                    // set first; without them the icon would have zero size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    arrowDownTv.setCompoundDrawables(null, null, drawable, null);
                } else {
                    waitingDeliverRv.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.figures_customer_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    arrowDownTv.setCompoundDrawables(null, null, drawable, null);
                }
            // The goods_list_rl case falls through to default, which only breaks.
            default:
                break;
        }
    }

    private void showMoreMenu(View imageView, int orderStatus) {
        // A new menu is inflated on each call, so visibility changes never carry over from one
        // record to the next.
        View popupMenu = LayoutInflater.from(context).inflate(R.layout.more_operate, null);
        LinearLayout moreLl = popupMenu.findViewById(R.id.more_ll);
        TextView tv1 = popupMenu.findViewById(R.id.tv1);
        TextView tv2 = popupMenu.findViewById(R.id.tv2);
        TextView tv3 = popupMenu.findViewById(R.id.tv3);
        TextView tv4 = popupMenu.findViewById(R.id.tv4);
        TextView tv5 = popupMenu.findViewById(R.id.tv5);
        TextView tv6 = popupMenu.findViewById(R.id.tv6);
        // Code 1 offers tv1 and tv2, with tv1 only under out-stock approval. Code 2 offers tv2 to
        // tv5, with tv3 and tv4 only under ship confirmation. Code 3 offers tv6 alone.
        if (orderStatus == 1) {
            //已出库或待发货
            List<Integer> list = Arrays.asList(R.id.tv1, R.id.tv2);
            setChildrenVisibility(list, moreLl);
            if (outStockApproval) {
                tv1.setVisibility(View.VISIBLE);
            } else {
                tv1.setVisibility(View.GONE);
            }
        } else if (orderStatus == 2) {
            List<Integer> list = Arrays.asList(R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5);
            setChildrenVisibility(list, moreLl);
            if (shipConfirm) {
                tv3.setVisibility(View.VISIBLE);
                tv4.setVisibility(View.VISIBLE);
            } else {
                tv3.setVisibility(View.GONE);
                tv4.setVisibility(View.GONE);
            }
            // Compares the bundle status field, not the menu code. For example, code 2 with ship
            // confirmation and bundle status 16 leaves tv2, tv3 and tv5.
            if (this.orderStatus == 16) {
                tv4.setVisibility(View.GONE);
            }
        } else if (orderStatus == 3) {
            //已作废
            List<Integer> list = Arrays.asList(R.id.tv6);
            setChildrenVisibility(list, moreLl);
        }
        // This runs for every code. Without delivery info or send id, tv3 takes the alternative
        // label and tv4 and tv5 are hidden; for example, code 2 without sendId leaves tv2 and tv3.
        // For codes 1 and 3, tv3 is already hidden, so only its text changes.
        if (null == deliveryInfo || null == sendId) {
            tv3.setText(R.string.tianjiafahuojilu_);
            tv4.setVisibility(View.GONE);
            tv5.setVisibility(View.GONE);
        }
        // All six items share onClick, which tells them apart by id.
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);

        View view1 = popupMenu.findViewById(R.id.view1);
        View view2 = popupMenu.findViewById(R.id.view2);
        View view3 = popupMenu.findViewById(R.id.view3);
        View view4 = popupMenu.findViewById(R.id.view4);
        View view5 = popupMenu.findViewById(R.id.view5);
        // Each divider, view1 to view5, is hidden when its matching item is gone and otherwise
        // keeps its layout visibility. tv6 has no divider here.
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
        showPopup(imageView, popupMenu);
    }

    /**
     * Shows every child whose id is in ids and hides every other TextView child. Non-TextView
     * children, such as the dividers, keep their visibility for showMoreMenu to handle.
     */
    private void setChildrenVisibility(List<Integer> ids, LinearLayout linearLayout) {
        View child;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            child = linearLayout.getChildAt(i);
            if (ids.contains(child.getId())) {
                child.setVisibility(View.VISIBLE);
            } else {
                if (child instanceof TextView) {
                    child.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showPopup(View anchorView, View popupMenu) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
        }
        // The stored window is replaced with one wrapping this menu, so dismissPopup acts on the
        // menu shown last. The final true makes the window focusable.
        popupWindow = new PopupWindow(popupMenu, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true); //能使得点击界面其他地方，popupWindow消失
        // The offsets move the menu left and up from the anchor. For example, if dp2px gives 390
        // for 130dp, xOff is -273 after the int cast, and -10dp gives a negative yOff such as -30.
        int xOff = (int) (-0.7 * CommonUtils.dp2px(context, 130));
        int yOff = CommonUtils.dp2px(context, -10);
        popupWindow.showAsDropDown(anchorView, xOff, yOff);
    }

    private void dismissPopup() {
        // Does nothing when no window exists or it is not showing, so every action can call it
        // without checking.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Every action reads the record fields set by handleMoreClick when the menu opened.
        switch (v.getId()) {
            case R.id.tv1:
                //作废出库
                AddCommentActivity.start(context, ResourceHelper.getString2(R.string.zuofeichuku), null, String.valueOf(warehouseOutId), null, null, true);
                dismissPopup();
                break;
            case R.id.tv2:
                //打印出库
                dismissPopup();
                String inoutPrintPageUrl = ApiUrls.getInoutPrintWithOrderPageUrl(false, warehouseOutId, detailId);
                PrintContentActivity.launchFilePrint(this, inoutPrintPageUrl);
                break;
            case R.id.tv3:
                //添加发货记录
                if (null == deliveryInfo || null == sendId) {
                    AddDeliverRecordActivity.AddDeliverRecordParams addDeliverRecordParams =
                            new AddDeliverRecordActivity.AddDeliverRecordParams(enableFreight, enableTreasuryAudit, enableConsignmentConfirmation, warehouseOutId, outInfo.getOutTime(), detailId);
                    AddDeliverRecordActivity.start(context, addDeliverRecordParams);
                } else {
                    AddDeliverRecordActivity.AddDeliverRecordParams addDeliverRecordParams =
                            new AddDeliverRecordActivity.AddDeliverRecordParams(enableFreight, enableTreasuryAudit, enableConsignmentConfirmation, warehouseOutId, sendId, deliveryInfo, outInfo.getOutTime(), detailId);
                    AddDeliverRecordActivity.start(context, addDeliverRecordParams);
                }
                dismissPopup();
                break;
            case R.id.tv4:
                //发货作废
                AddCommentActivity.start(context, ResourceHelper.getString2(R.string.zuofeifahuo), null, null, sendId, null, true);
                dismissPopup();
                break;
            case R.id.tv5:
                //打印发货
                dismissPopup();
                String sendPrintPageUrl = ApiUrls.getSendPrintPageUrl(detailId, sendId);
                PrintContentActivity.launchFilePrint(getActivity(), sendPrintPageUrl);
                break;
            case R.id.tv6:
                //删除出库单
                dismissPopup();
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    public void showDeleteDialog() {
        // The message is built from the code of the record whose menu opened last.
        String statusText = ResourceHelper.getStringWithArgs(R.string.shanchuchukudan_content, warehouseOutCode);
        new ConfirmDialog(context)
                .setTitleText(R.string.shanchuchukudan)
                .setContentText(statusText)
                .setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.shanchu)
                .setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On confirm, the presenter is asked to delete by warehouseOutId, the id
                        // of that same record.
                        dismissPopup();
                        presenter.deleteWarehouseOut(mActivity, warehouseOutId);
                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers to methods named onEventMainThread on the main thread. Only
     * ORDER_RECEIVE_OUT_DELIVER reloads; other values are ignored.
     */
    public void onEventMainThread(OrderRefreshEvent event) {
        if (event == OrderRefreshEvent.ORDER_RECEIVE_OUT_DELIVER) {
            presenter.loadOrderDetail(mActivity, detailId);
        }
    }

    @Override
    public void onDetailClick(OrderDeliveryInfo.StateRecord stateRecord, int orderStatus) {
        // The logistics dialog opens only when package info, its result and a non-empty list all
        // exist; otherwise the tap does nothing.
        if (null != stateRecord.getPackageInfo() && null != stateRecord.getPackageInfo().getResult()) {
            if (CollectionUtils.isEmpty(stateRecord.getPackageInfo().getResult().getList())) {
            } else {
                // The list is copied into an ArrayList before being passed to setParcelableData.
                LogisticsDialog dialog = LogisticsDialog.newInstance(CommonDialogBuilder.create().setTitle(ResourceHelper.getString2(R.string.wuliugenzong)).setParcelableData(new ArrayList<>(stateRecord.getPackageInfo().getResult().getList())).toBundle());
                // The child fragment manager ties the dialog to this fragment.
                FragmentManager fragmentManager = getChildFragmentManager();
                dialog.show(fragmentManager, "NAN");
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Delegates to BaseFragment with nothing added.
        return super.onCreateView(inflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
