/*
 * Shows the send and receive records of one order, each with its goods, in a RecyclerView inside a
 * load-more layout, and handles the user's actions on them. onActivityCreated reads the arguments,
 * works out permissions and flow nodes, then asks ReceiptPresenter to load. The presenter answers
 * through the ReceiptView callbacks. showReceipt builds a composite adapter once and on later
 * calls only swaps its data, while showEmpty and showNetworkError put placeholder adapters in its
 * place. Clicks open editing screens or the freight dialog. The fields currentSendItem and
 * pendingViewHolder hold the clicked item until the dialog or the activity result comes back,
 * which then patches one row or reloads everything.
 */
package com.talnodex.commodity.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.BaseBaseFragment;
import com.talnodex.commodity.entity.ProcessNode;
import com.talnodex.commodity.entity.ProcessNodeConfig;
import com.talnodex.commodity.entity.PurchaseChargebackList;
import com.talnodex.commodity.order.activity.EditReceiveGoodsActivity;
import com.talnodex.commodity.order.activity.UploadCommodityCommentActivity;
import com.talnodex.commodity.order.adapter.ReceiptBottomAdapter;
import com.talnodex.commodity.order.adapter.ReceiptGoodsListWithTitleAdapter;
import com.talnodex.commodity.order.adapter.ReceiptGroupAdapter;
import com.talnodex.commodity.order.adapter.ReceiptSummaryAdapter;
import com.talnodex.commodity.order.adapter.ReceiptTitleAdapter;
import com.talnodex.commodity.order.adapter.EmptyDeliveryAdapter;
import com.talnodex.commodity.order.adapter.NetworkErrorAdapter;
import com.talnodex.commodity.order.format.AmountFormat;
import com.talnodex.commodity.order.dialog.ChangeYunfeiDialog;
import com.talnodex.commodity.order.entity.CommodityEntity;
import com.talnodex.commodity.order.entity.SendOrderInfo;
import com.talnodex.commodity.order.entity.SendOrderListResult;
import com.talnodex.commodity.order.presenter.ReceiptPresenter;
import com.talnodex.commodity.order.widgets.SlowScrollLinearLayoutManager;
import com.talnodex.common.adapter.DefaultMultiTypeAdapter;
import com.talnodex.common.widget.RefreshLoadMoreLayout;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.dialog.AlertHelper;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ReceiptFragment extends BaseBaseFragment implements ReceiptGoodsListWithTitleAdapter.OnGoodsClickListener, ReceiptTitleAdapter.OnTitleClickListener, ChangeYunfeiDialog.OnConfirmListener, ReceiptPresenter.ReceiptView {
    /**
     * Composite adapter built on the first showReceipt and null until then; showReceipt checks for
     * null to tell a first load from a reload.
     */
    private DefaultMultiTypeAdapter adapter;
    private RecyclerView recyclerView;

    private long detailId;
    /**
     * Decides which permissions are checked and whether the summary section exists; false selects
     * the REFUND_RECEIPT_CONFIRM permission instead of the order ones.
     */
    private boolean inOrder;
    private String employeeCode;
    private String deptCode;
    private String orderFreight;
    private ReceiptPresenter presenter;
    private SendOrderListResult receiptData;
    private boolean canConfirmShip;
    private boolean canUpdateReceipt;
    private ReceiptSummaryAdapter summaryAdapter;
    private ReceiptGroupAdapter goodsAdapter;
    /**
     * Send record whose freight dialog is open; onConfirmed reads it, so it is set before the
     * dialog is shown.
     */
    private SendOrderInfo currentSendItem;
    private ProcessNodeConfig nodeCodes;
    /**
     * Row whose remark is being edited in UploadCommodityCommentActivity; set in onItemClick and
     * cleared after every activity result.
     */
    private ReceiptGoodsListWithTitleAdapter.GoodsViewHolder pendingViewHolder;
    private boolean enableTreasuryAudit;

    private boolean enableConsignmentConfirmation;

    private RefreshLoadMoreLayout refreshLayout;

    /**
     * Only the two feature flags go into the arguments here; onCreate reads them back.
     */
    public static ReceiptFragment newInstance(boolean enableTreasuryAudit, boolean enableConsignmentConfirmation) {
        ReceiptFragment fragment = new ReceiptFragment();
        Bundle args = new Bundle();
        args.putBoolean("isEnableTreasuryAudit", enableTreasuryAudit);
        args.putBoolean("isEnableConsignmentConfirmation", enableConsignmentConfirmation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            // Bundle.getBoolean yields false for a missing key, so both features default to off.
            enableTreasuryAudit = args.getBoolean("isEnableTreasuryAudit");
            enableConsignmentConfirmation = args.getBoolean("isEnableConsignmentConfirmation");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The RecyclerView is built in code and wrapped by the refresh layout, which becomes the
        // fragment's root view.
        refreshLayout = new RefreshLoadMoreLayout(activity);

        recyclerView = new RecyclerView(activity);
        refreshLayout.addView(recyclerView);
        refreshLayout.setRefreshEnabled(false).setLoadMoreEnabled(true);
        // The listener reloads the full list for detailId through the presenter; the lambda reads
        // the field when it fires, and onActivityCreated creates the presenter before that.
        refreshLayout.setOnRefreshListener(() -> presenter.loadReceipt(detailId));
        refreshLayout.isLoading();
        return refreshLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recyclerView.setLayoutManager(new SlowScrollLinearLayoutManager(activity));
        // A plain empty adapter is attached at once, so the list has an adapter before any data
        // arrives.
        recyclerView.setAdapter(new DefaultMultiTypeAdapter(activity));

        AmountFormat.refreshDecimals();

        Bundle bundle = getArguments();
        // Bundle.getLong yields 0 for a missing key, so a bundle without detailId also loads id 0.
        detailId = bundle != null ? bundle.getLong("detailId") : 0L;
        // Without arguments the fragment treats itself as an order (true); with arguments but no
        // key, getBoolean gives false.
        inOrder = bundle == null || bundle.getBoolean("isInOrder");
        employeeCode = bundle != null ? bundle.getString("employeeCode") : "";
        deptCode = bundle != null ? bundle.getString("deptCode") : "";
        // This must be a decimal string, because onFreightClick parses it with new BigDecimal. A
        // null or non-numeric value throws there.
        orderFreight = bundle != null ? bundle.getString("orderFreight") : "0";
        // Orders check ship confirmation and receipt update. Otherwise only refund receipt
        // confirmation is checked, and canUpdateReceipt keeps its default false, which hides the
        // count editing in showReceipt.
        if (inOrder) {
            canConfirmShip = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "SHIP_CONFIRM",deptCode,employeeCode);
            canUpdateReceipt = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "RECEIPT_UPDATE",deptCode,employeeCode);
        } else {
            canConfirmShip = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "REFUND_RECEIPT_CONFIRM",deptCode,employeeCode);
        }

        // Paired with releaseTag in onDestroy.
        ReceiptGoodsListWithTitleAdapter.retainTag(activity);

        // The view is attached before loadReceipt, because results come back through this
        // fragment's ReceiptView methods.
        presenter = new ReceiptPresenter(getLifecycle());
        presenter.setView(this);

        // Must run before the first showReceipt, which reads
        // isEnableCustomerAcceptanceConfirmation from nodeCodes.
        loadNodeCodes();
        presenter.loadReceipt(detailId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ReceiptGoodsListWithTitleAdapter.releaseTag();
    }

    /**
     * Sorts the cached purchase flow nodes into a fresh ProcessNodeConfig by node code. Unknown
     * codes are skipped, and a repeated code overwrites the earlier node. With no cache or no
     * purchase list the config stays empty.
     */
    private void loadNodeCodes() {
        PurchaseChargebackList processNodes = PurchaseSaleCache.getOrderFlowConfig();
        nodeCodes = new ProcessNodeConfig();
        if (processNodes != null && processNodes.getPurchase() != null) {
            for (ProcessNode processNode : processNodes.getPurchase()) {
                if ("DH_CREATE".equals(processNode.getNodeCode())) {
                    nodeCodes.setNODE_CODE_DH_CREATE(processNode);
                } else if ("DH_DELIVER_CONFIRM".equals(processNode.getNodeCode())) {
                    nodeCodes.setNODE_CODE_DH_DELIVER_CONFIRM(processNode);
                } else if ("DH_FINANCE_EXAMINE".equals(processNode.getNodeCode())) {
                    nodeCodes.setNODE_CODE_DH_FINANCE_EXAMINE(processNode);
                } else if ("DH_FINISHED".equals(processNode.getNodeCode())) {
                    nodeCodes.setNODE_CODE_DH_FINISHED(processNode);
                } else if ("DH_ORDER_EXAMINE".equals(processNode.getNodeCode())) {
                    nodeCodes.setNODE_CODE_DH_ORDER_EXAMINE(processNode);
                } else if ("DH_RECEIVE_CONFIRM".equals(processNode.getNodeCode())) {
                    nodeCodes.setNODE_CODE_DH_RECEIVE_CONFIRM(processNode);
                } else if ("DH_WAREHOUSE_OUT_EXAMINE".equals(processNode.getNodeCode())) {
                    nodeCodes.setNODE_CODE_DH_WAREHOUSE_OUT_EXAMINE(processNode);
                }
            }
        }
    }

    @Override
    public void showReceipt(SendOrderListResult result) {
        // Passing true ends the refresh or load-more spinner as a success.
        refreshLayout.finishRefreshWithSuccess(true);
        receiptData = result;

        // The first result builds summary, goods and footer adapters in that order. Later results
        // only push new data into the same adapters, so their flags are not recomputed.
        if (adapter == null) {
            adapter = new DefaultMultiTypeAdapter(activity);
            if (inOrder) {
                // True as soon as any send record has a non-empty goods list; for example, records
                // with 0 and 3 goods give true, and records with none give false.
                boolean hasCommodity = false;
                for (SendOrderInfo sendModel : result.getList()) {
                    if (!CollectionUtils.isEmpty(sendModel.getModelList())) {
                        hasCommodity = true;
                        break;
                    }
                }
                // The summary section exists only for orders, so summaryAdapter stays null
                // otherwise; the reload branch below keeps the same guard.
                summaryAdapter = new ReceiptSummaryAdapter(result.getSummary());
                summaryAdapter.setShowNoCommodity(hasCommodity);
                summaryAdapter.setShowYunfei(result.isFreightAvailable());
                adapter.addAdapter(summaryAdapter);
            }
            goodsAdapter = new ReceiptGroupAdapter(activity, inOrder, result.isFreightAvailable(), enableTreasuryAudit, enableConsignmentConfirmation);
            goodsAdapter.setTitleListener(this);
            goodsAdapter.setSendOrderId(detailId);
            goodsAdapter.setShowConfirm(nodeCodes.isEnableCustomerAcceptanceConfirmation());
            goodsAdapter.setShowTitleTip(result.isFreightAvailable());
            // The title actions follow canConfirmShip and the count editing follows
            // canUpdateReceipt, both worked out in onActivityCreated.
            goodsAdapter.setShowTitle(canConfirmShip);
            goodsAdapter.setShowCount(canUpdateReceipt);
            goodsAdapter.setGoodsListener((ReceiptGoodsListWithTitleAdapter.OnGoodsClickListener) this);
            goodsAdapter.setShowPackage(PurchaseSaleCache.getOrderConfig().isEnableLogistics());
            goodsAdapter.setDataList(result.getList());
            adapter.addAdapter(goodsAdapter);
            adapter.addAdapter(new ReceiptBottomAdapter(null));
            recyclerView.setAdapter(adapter);
        } else {
            if (inOrder) {
                summaryAdapter.setData(result.getSummary());
            }
            goodsAdapter.setDataList(result.getList());
            // showEmpty or showNetworkError may have swapped in a placeholder adapter; the
            // composite adapter is reattached only then, so a normal reload does not reset the
            // list.
            if (recyclerView.getAdapter() != adapter) {
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void showLoading() {
        ((BaseActivity) activity).showLoading3();
    }

    @Override
    public void hideLoading() {
        ((BaseActivity) activity).hideLoading3();
    }

    @Override
    public void showError(String message) {
        AlertHelper.showMessage(activity, message);
    }

    @Override
    public void showEmpty() {
        refreshLayout.finishRefreshWithSuccess(true);
        // The placeholder replaces the composite adapter but keeps it in the field, so a later
        // showReceipt can restore it.
        recyclerView.setAdapter(new EmptyDeliveryAdapter(null));
    }

    /**
     * 网络连接错误
     */
    @Override
    public void showNetworkError() {
        // Passing false ends the spinner as a failed load.
        refreshLayout.finishRefreshWithSuccess(false);
        recyclerView.setAdapter(new NetworkErrorAdapter(null));
    }

    @Override
    public void onReceiveClick(final SendOrderInfo sendModel) {
        if (sendModel.isEditAble()) {
            // Request code 2 is matched in onActivityResult, which reloads when the editor reports
            // changes.
            EditReceiveGoodsActivity.start(this, inOrder, String.valueOf(detailId), String.valueOf(sendModel.getSendId()), (ArrayList) sendModel.getModelList(),2);
        } else {
            showError(getString(R.string.bunengxiugaiyichuduizhangdandeshouhuodan));
        }
    }

    @Override
    public void onFreightClick(final SendOrderInfo sendModel) {
        if (sendModel.isEditAble()) {
            // The dialog gets the order freight, the freight already booked across all records
            // from the summary, and this record's own freight.
            BigDecimal yunfei = new BigDecimal(orderFreight);
            BigDecimal already = receiptData.getSummary().getFreight();
            BigDecimal current = sendModel.getFreight();
            currentSendItem = sendModel;
            ChangeYunfeiDialog dialog = new ChangeYunfeiDialog(activity, yunfei, already, current);
            dialog.setListener(this);
            dialog.show();
        } else {
            showError(getString(R.string.bunengxiugaiyichuduizhangdandeshouhuodan));
        }
    }

    @Override
    public void onConfirmed(String yunfei) {
        // An empty entry counts as zero: "" gives 0 and "12.50" gives 12.50. Any other non-numeric
        // text makes the BigDecimal constructor throw.
        BigDecimal money = TextUtils.isEmpty(yunfei) ? new BigDecimal(0) : new BigDecimal(yunfei);
        presenter.payReceipt(currentSendItem.getSendId(), money);
    }

    @Override
    public void onItemClick(ReceiptGoodsListWithTitleAdapter.GoodsViewHolder holder) {
        CommodityEntity entity = holder.getGoods();

        // Request code 1 is matched in onActivityResult, which writes the returned "comment" into
        // this row.
        UploadCommodityCommentActivity.start(this,
                String.valueOf(detailId),
                String.valueOf(holder.getReceipt().getSendId()),
                entity.getRemark(),
                entity.getModelSendId(),1);
        // The holder is kept so the result can update this row's data and position without
        // reloading the list.
        pendingViewHolder = holder;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A comment result applies only on RESULT_OK with data. The edit result (code 2) checks
        // only for data, and reloads when "params_need_refresh" is true.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null){
            String remark = data.getStringExtra("comment");
            pendingViewHolder.getGoods().setRemark(remark);
            adapter.notifyItemChanged(pendingViewHolder.getAdapterPosition());
        } else if (requestCode == 2 && data != null){
            boolean needRefresh = data.getBooleanExtra("params_need_refresh", false);
            if (needRefresh){
                presenter.loadReceipt(detailId);
            }
        }

        // Cleared after every result, so a later unrelated result cannot touch an old row.
        pendingViewHolder = null;
    }

}
