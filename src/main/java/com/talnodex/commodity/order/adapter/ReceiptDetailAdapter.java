/*
 * Renders each shipment state record of an order as a card. Each card has a status line, an
 * optional logistics summary, detail rows built by buildDetailRows, and a collapsible list of the
 * record's goods. convert runs for each bound row and gives both nested RecyclerViews a fresh
 * layout manager and adapter. The readOnly flag, the ship-confirm permission fixed at
 * construction, and rowCount together decide whether the add-delivery action appears. readOnly
 * also folds operator details into the remark and drops the delivery rows. Logistics clicks go to
 * the optional OnDetailClickListener, while warehouse-out rows open their record detail only when
 * the warehouse grants MANAGE.
 */
package com.talnodex.commodity.order.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commodity.entity.OrderDeliveryInfo;
import com.talnodex.commodity.entity.OrderInfoItem;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.InOutWarehouseRecordDetailActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.FormatUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ReceiptDetailAdapter extends BaseQuickAdapter<OrderDeliveryInfo.StateRecord, BaseViewHolder> {
    private Context                   context;
    /**
     * Only compared against 12 in convert. The add-delivery action needs a value above 12, so 13
     * passes and 12 does not.
     */
    private int                       rowCount;
    private boolean                   showFreight;
    private OnDetailClickListener     clickListener;
    /**
     * Evaluated once per adapter from the owner and department given to the constructor. A later
     * change in permissions is not seen until a new adapter is built.
     */
    private boolean                   canConfirmShip;

    /**
     * Defaults to false. Changing it affects only rows bound afterwards, because nothing here
     * triggers a rebind.
     */
    private boolean readOnly;

    public ReceiptDetailAdapter(Context context, int rowCount, @Nullable List<OrderDeliveryInfo
        .StateRecord> receiptRecordDetails, String deptId, String ownerId, boolean showFreight,
                                OnDetailClickListener clickListener) {
        super(R.layout.item_out_report, receiptRecordDetails);
        this.context = context;
        this.rowCount = rowCount;
        this.showFreight = showFreight;
        this.clickListener = clickListener;
        this.canConfirmShip = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "SHIP_CONFIRM", ownerId, deptId);
    }


    /**
     * Leaves clickListener null, so the logistics title and info areas ignore clicks; the null
     * check in the click handler covers this case.
     */
    public ReceiptDetailAdapter(Context context, int rowCount, @Nullable List<OrderDeliveryInfo
        .StateRecord> receiptRecordDetails, String deptId, String ownerId, boolean showFreight) {
        super(R.layout.item_out_report, receiptRecordDetails);
        this.context = context;
        this.rowCount = rowCount;
        this.showFreight = showFreight;
        this.canConfirmShip = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "SHIP_CONFIRM", ownerId, deptId);
    }

    /**
     * Fills one card from a StateRecord. Every view is reset on each call because BaseQuickAdapter
     * reuses holders across records.
     */
    @Override
    protected void convert(BaseViewHolder helper, final OrderDeliveryInfo.StateRecord item) {
        String stateString = ResourceHelper.getString(R.string.zhuangtai) +
                ":" + item.getStateName();
        // A record counts as warehouse-out whenever it carries out info. isDeliverInfo further
        // requires that no shipment is attached, meaning the delivery info is null or its send id
        // is empty.
        boolean isWarehouseOut = item.getOutInfo() != null;
        boolean isDeliverInfo = isWarehouseOut && (item
                .getDeliveryInfo() == null || TextUtils.isEmpty(item.getDeliveryInfo()
                .getSendId()));
        if (isWarehouseOut) {
            // For warehouse-out records the status gets a first line holding the formatted out
            // time and the chukcujilu label, with the state on the next line.
            String warehouseOutTime = DateUtils2.formatDateTime(item.getOutInfo().getOutTime()) + " "
                    + ResourceHelper.getString(R.string.chukcujilu) + "\n" +
                    stateString;
            helper.setText(R.id.state_tv, warehouseOutTime);
        } else {
            helper.setText(R.id.state_tv, stateString);
        }

        RecyclerView outCommonRv = helper.getView(R.id.out_common_rv);
        RecyclerView outGoodsRV = helper.getView(R.id.out_goods_rv);
        final TextView arrowDownTV = helper.getView(R.id.arrow_down_tv);
        View wuliuTitle = helper.getView(R.id.ll_wuliu_title);
        TextView wuliuCompany = helper.getView(R.id.tv_wuliugongsi);
        TextView wuliuNo = helper.getView(R.id.tv_wuliudanhao);
        TextView wuliuInfo = helper.getView(R.id.tv_wuliuxinxi);

        // Both inner lists sit inside a scrolling list. Disabling nested scrolling keeps their
        // touch scrolling from competing with the outer list.
        outCommonRv.setNestedScrollingEnabled(false);
        outGoodsRV.setNestedScrollingEnabled(false);

        // The add-delivery view is shown and registered for child clicks only when all four
        // conditions hold. setGone takes a visible flag, so true shows the view and false hides
        // it.
        if (canConfirmShip && isDeliverInfo && !isReadOnly() && rowCount > 12) {
            helper.addOnClickListener(R.id.add_deliver_tv);
            helper.setGone(R.id.add_deliver_tv, true);
        } else {
            helper.setGone(R.id.add_deliver_tv, false);
        }

        //list下拉
        helper.addOnClickListener(R.id.list_rl);
        helper.addOnClickListener(R.id.outgoing_more_iv);

        //组织物流数据
        if (item.getPackageInfo() == null) {
            wuliuTitle.setVisibility(View.GONE);
            wuliuInfo.setVisibility(View.GONE);
        } else {
            wuliuTitle.setVisibility(View.VISIBLE);
            wuliuInfo.setVisibility(View.VISIBLE);

            // The position passed on is helper.getAdapterPosition() as it stands at click time, not at bind time.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onDetailClick(item, helper.getAdapterPosition());
                    }
                }
            };

            wuliuTitle.setOnClickListener(onClickListener);
            wuliuInfo.setOnClickListener(onClickListener);
            wuliuCompany.setText(item.getDeliveryInfo().getExpressEntName());
            wuliuNo.setText(item.getDeliveryInfo().getExpressNo());
            // Status "0" with at least one trace shows the first trace's time and status. Any
            // other status shows the package message and removes the listeners just set, so the
            // area is clickable only when traces exist.
            if ("0".equals(item.getPackageInfo().getStatus()) && !CollectionUtils.isEmpty(item
                    .getPackageInfo()
                    .getResult().getList())) {
                wuliuInfo.setText(item.getPackageInfo().getResult().getList().get(0).getTime() + "  "
                        + item.getPackageInfo().getResult().getList().get(0).getStatus());
            } else {
                wuliuTitle.setOnClickListener(null);
                wuliuInfo.setOnClickListener(null);
                wuliuInfo.setText(item.getPackageInfo().getMsg());
            }
        }
        // A new vertical, non-reversed layout manager is attached on every bind.
        outCommonRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                false));
        outGoodsRV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                false));
        // A record with neither out info nor delivery info has no detail rows. Its info list and
        // top_rl header are both hidden.
        if (item.getOutInfo() == null && item.getDeliveryInfo() == null) {
            outCommonRv.setVisibility(View.GONE);
            helper.setGone(R.id.top_rl, false);
        } else {
            outCommonRv.setVisibility(View.VISIBLE);
            helper.setGone(R.id.top_rl, true);
            List<OrderInfoItem> orderInfoItems = buildDetailRows(item);
            OrderInfoAdapter orderInfoAdapter = new OrderInfoAdapter(orderInfoItems);
            // Only rows marked as warehouse-out info react to a click. Their extra holds the
            // warehouse-out id as text, set in buildDetailRows, and it is parsed back with
            // Long.parseLong.
            orderInfoAdapter.setOnItemClickListener((adapter, view, position) -> {
                OrderInfoItem orderInfoItem = (OrderInfoItem) adapter.getItem(position);
                if (orderInfoItem != null && orderInfoItem.isWarehouseOutInfo()) {
                    long warehouseId = item.getOutInfo().getWarehouseId();
                    // The permission check uses the warehouse of this record's out info. Without
                    // MANAGE a wuquanchakan toast is shown instead of opening the record.
                    if (WarehouseCache.getInstance().isAuthorized(warehouseId, "MANAGE")) {
                        InOutWarehouseRecordDetailActivity.start(context, 2, Long.parseLong(orderInfoItem.getExtra()), 0L);
                    } else {
                        ToastUtils.showToast(context,ResourceHelper.getString(R.string.wuquanchakan));
                    }

                }
            });
            outCommonRv.setAdapter(orderInfoAdapter);
        }
        // The goods list is always bound from item.getList(), whether or not out or delivery info
        // exists.
        DeliverListAdapter outSubAdapter = new DeliverListAdapter(item.getList());
        outGoodsRV.setAdapter(outSubAdapter);
        helper.setOnClickListener(R.id.list_rl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded state is read from the goods list's current visibility rather than
                // stored per record. Each branch swaps the arrow drawable, with bounds set to its
                // minimum size, to match.
                if (outGoodsRV.getVisibility() == View.VISIBLE) {
                    outGoodsRV.setVisibility(View.GONE);
                    Drawable nav_up = context.getResources().getDrawable(R.drawable
                            .figures_customer_down);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up
                            .getMinimumHeight());
                    arrowDownTV.setCompoundDrawables(null, null, nav_up, null);
                } else {
                    outGoodsRV.setVisibility(View.VISIBLE);
                    outGoodsRV.requestFocus();
                    Drawable nav_up = context.getResources().getDrawable(R.drawable
                            .figures_customer_up);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up
                            .getMinimumHeight());
                    arrowDownTV.setCompoundDrawables(null, null, nav_up, null);
                }
            }
        });
    }

    /**
     * Builds the label and value rows for the info list in a fixed order: out code, warehouse, out
     * time, remark, operator and operate time, then delivery date, company, number, logistics
     * remark and freight. Out-info rows appear only when out info exists, and only the out-code
     * row is tagged as clickable.
     */
    private List<OrderInfoItem> buildDetailRows(OrderDeliveryInfo.StateRecord item) {
        String comment = item.getComment();
        String operatorName = item.getOperatorName();
        long operateTime = item.getOperateTime();
        OrderDeliveryInfo.WarehouseOut outInfo = item.getOutInfo();
        OrderDeliveryInfo.ExpressInfo deliveryInfo = item.getDeliveryInfo();
        List<OrderInfoItem> list = new ArrayList<>();
        if (outInfo != null) {
            // 出库编号
            String warehouseOutCode = outInfo.getWarehouseOutCode();
            if (!TextUtils.isEmpty(warehouseOutCode)) {
                OrderInfoItem outCodeItem =
                        new OrderInfoItem(ResourceHelper.getString(R.string.chukubianhao_),
                                warehouseOutCode);
                outCodeItem.setExtraAndType(String.valueOf(outInfo.getWarehouseOutId()), OrderInfoItem.DetailRowType.WAREHOUSE_OUT_INFO);
                list.add(outCodeItem);
            }

            // 所属仓库
            String warehouseName = outInfo.getWarehouseName();
            if (!TextUtils.isEmpty(warehouseName)) {
                list.add(new OrderInfoItem(ResourceHelper.getString(R.string.suoshucangku_), warehouseName));
            }

            // 出库时间
            long outTime = outInfo.getOutTime();
            if (outTime != 0) {
                list.add(new OrderInfoItem(ResourceHelper.getString(R.string.chukushijian_), DateUtils2.formatDateTime(outTime)));
            }

            // 备注
            if (isReadOnly()) {
                if (comment == null) {
                    comment = formatOperatorInfo(operatorName, operateTime);
                } else {
                    comment += formatOperatorInfo(operatorName, operateTime);
                }
            }
            if (!TextUtils.isEmpty(comment)) {
                list.add(new OrderInfoItem(ResourceHelper.getString(R.string.beizhu_), comment));
            }

            // 操作人
            if (!TextUtils.isEmpty(operatorName) && !isReadOnly()) {
                list.add(new OrderInfoItem(ResourceHelper.getString(R.string.caozuoren), operatorName));
            }

            // 操作时间
            if (operateTime != 0 && !isReadOnly()) {
                list.add(new OrderInfoItem(ResourceHelper.getString(R.string.caozuoshijian), DateUtils2.formatDateTime(operateTime)));
            }
        }
        // Delivery rows are added only when not read-only and the record reports delivery info.
        // This section does not depend on out info.
        if (deliveryInfo != null && !isReadOnly() && item.isDeliveryInfo()) {
            // 发货时间
            long deliveryDate = deliveryInfo.getDeliveryDate();
            if (deliveryDate != 0) {
                list.add(new OrderInfoItem(ResourceHelper.getString(R.string.fahuoshijian_), DateUtils2.formatDateTime(deliveryDate)));
            }

            // 物流公司
            String expressEntName = deliveryInfo.getExpressEntName();
            // Company, number and remark always produce a row, falling back to zanwu when the
            // value is empty. Delivery date and freight are left out when missing.
            if (!TextUtils.isEmpty(expressEntName)) {
                list.add(new OrderInfoItem(ResourceHelper.getString(R.string.wuliugongsi_), expressEntName));
            } else {
                list.add(new OrderInfoItem(ResourceHelper.getString(R.string.wuliugongsi_), ResourceHelper.getString(R.string.zanwu)));
            }

            // 物流单号
            String expressNo = deliveryInfo.getExpressNo();
            if (!TextUtils.isEmpty(expressNo)) {
                list.add(new OrderInfoItem(ResourceHelper.getString(R.string.wuliudanhao_), expressNo));
            } else {
                list.add(new OrderInfoItem(ResourceHelper.getString(R.string.wuliudanhao_), ResourceHelper.getString(R.string.zanwu)));
            }

            // 物流备注
            String comments = deliveryInfo.getComments();
            if (!TextUtils.isEmpty(comments)) {
                list.add(new OrderInfoItem(ResourceHelper.getString(R.string.wuliubeizhu_), comments));
            } else {
                list.add(new OrderInfoItem(ResourceHelper.getString(R.string.wuliubeizhu_), ResourceHelper.getString(R.string.zanwu)));
            }

            BigDecimal freight = deliveryInfo.getFreight();
            // Freight is shown only when showFreight is set and a value exists. It is formatted by
            // FormatUtils.formatMoney with 2 as the scale argument.
            if (showFreight && freight != null) {
                list.add(new OrderInfoItem(ResourceHelper.getString(R.string.yunfei_), FormatUtils.formatMoney(freight, 2, true)));
            }
        }

        return list;
    }

    // 如果操作人和操作时间都不存在，则不显示，否则显示左半个括号，如果操作人姓名存在，则显示姓名，如果操作时间存在，则显
    // 示操作时间，最后一个右半括号，实际是就是 “（操作人姓名 操作时间）”
    private String formatOperatorInfo(String operatorName, long operateTime) {
        // Returns "" when both parts are missing, so a null remark stays empty and produces no
        // row. Otherwise one missing part leaves a gap: name "A" with time 0 gives "(A )", and no
        // name with a time gives "( <time>)".
        if (TextUtils.isEmpty(operatorName) && operateTime == 0) {

            return "";
        }
        return "(" + (TextUtils.isEmpty(operatorName) ? "" : operatorName) + " " + (operateTime
                == 0 ? "" : DateUtils2.formatDateTime
                (operateTime)) + ")";
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Receives the tapped record and the holder's adapter position read at the moment of the
     * click.
     */
    public interface OnDetailClickListener {
        void onDetailClick(OrderDeliveryInfo.StateRecord stateRecord, int position);
    }
}
