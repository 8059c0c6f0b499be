/*
 * Shows the money summary and payment records of one order and lets the user add a receipt or
 * confirm a payment. Arguments arrive through initData, views are bound and permissions applied in
 * onActivityCreated, and loadData creates PaymentPresenter, which fills the screen through
 * showReceive. Confirming a payment goes through a dialog to presenter.confirmPayment. Its
 * completion, showDone, reloads the detail, as do EventBus refresh events received while the
 * fragment is registered between onActivityCreated and onDestroy. The add button is hidden for
 * order status 10, without the add permission, once the total equals the paid amount, or on
 * request by event.
 */
package com.talnodex.commodity.order.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commodity.entity.CapitalDetail;
import com.talnodex.commodity.entity.OrderSettlement;
import com.talnodex.commodity.order.activity.AddReceiveFeeActivity;
import com.talnodex.commodity.order.activity.ReceivablesFeeDetailActivity;
import com.talnodex.commodity.order.adapter.ReceivableListAdapter;
import com.talnodex.commodity.order.callback.OrderReceiveView;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.commodity.order.presenter.PaymentPresenter;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.util.decoration.DividerDecoration;
import com.talnodex.widget.dialog.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ReceivablesFragment extends BaseFragment implements OrderReceiveView {

    @BindView(R.id.receivables_rv)
    RecyclerView receivablesRv;
    @BindView(R.id.add_fl)
    FrameLayout addRl;
    @BindView(R.id.total_money_order_tv)
    TextView totalMoneyTv;
    @BindView(R.id.receipted_tv)
    TextView receiptedTv;
    @BindView(R.id.unreceipted_tv)
    TextView unreceiptedTv;
    @BindView(R.id.unconfirm_receipted_tv)
    TextView unconfirmReceiptedTv;
    @BindView(R.id.refunded_tv)
    TextView refundedTv;
    @BindView(R.id.unconfirm_refund_tv)
    TextView unconfirmRefundTv;
    @BindView(R.id.no_data_tv)
    TextView noDataTv;
    @BindView(R.id.tv_yifahuoyingshouzonge)
    TextView tvYifahuoyingshouzonge;
    @BindView(R.id.tv_yifahuodaishouzonge)
    TextView tvYifahuodaishouzonge;

    /**
     * The order id as a string, passed unchanged to every presenter load.
     */
    private String detailId;
    private int orderStatus;
    private PaymentPresenter presenter;
    private String employeeCode;
    /**
     * Latest settlement from showReceive; the add button passes it to AddReceiveFeeActivity.
     */
    private OrderSettlement summary;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_receivables;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Without a bundle the three fields keep their defaults: null strings and status 0.
        if (bundle != null) {
            detailId = bundle.getString("detailId");
            employeeCode = bundle.getString("employeeCode");
            orderStatus = bundle.getInt("orderStatus");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up in the activity's hierarchy, and this happens before
        // super.onActivityCreated, so the bound fields below are ready when the rest of the setup
        // runs.
        ButterKnife.bind(this, activity);
        // The check avoids registering the same subscriber twice if this method runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        receivablesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        int bgColor = ResourceHelper.getColorValue(R.color.common_background);
        // Cards are separated by an 8 dp gap painted in the common background color.
        int decorationSize = ViewUtils.dpToPx(getContext(),8.0F);
        receivablesRv.addItemDecoration(new DividerDecoration.Builder(getContext())
                .size(decorationSize)
                .color(bgColor)
                .build());
        boolean isAddAllowed= AuthorityManager.getInstance().isAllowedForOwner("F_PSI_ORDER", "RECEIPT_ADD",employeeCode);
        // Status 10, or a user without the RECEIPT_ADD permission, loses the add entry from the
        // start.
        if (10==orderStatus||!isAddAllowed) {
            addRl.setVisibility(View.GONE);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView(View v) {

    }

    @Override
    protected void loadData() {
        presenter = new PaymentPresenter(this);
        // The first load passes true; the reloads in showDone and the refresh event pass false.
        presenter.loadPaymentDetail(activity,detailId,true);
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }


    /**
     * Fills all eight amount fields only when the user may check order prices; otherwise every
     * field shows "***", so the figures are never partly visible.
     */
    private void showSummary(OrderSettlement orderSettlement) {
        if (AuthorityManager.getInstance().isAllowedForOwner("F_PSI_ORDER", "ORDER_PRICE_CHECK", employeeCode)) {
            totalMoneyTv.setText(OrderDisplayUtils.formatCurrency(orderSettlement.getTotal(), false));
            receiptedTv.setText(OrderDisplayUtils.formatCurrency(orderSettlement.getPaid(), false));
            unreceiptedTv.setText(OrderDisplayUtils.formatCurrency(orderSettlement.getUnpaid(), false));
            unconfirmReceiptedTv.setText(OrderDisplayUtils.formatCurrency(orderSettlement.getUnconfirm(), false));
            refundedTv.setText(OrderDisplayUtils.formatCurrency(orderSettlement.getRefund(), false));
            unconfirmRefundTv.setText(OrderDisplayUtils.formatCurrency(orderSettlement.getUnconfirmRefund(), false));
            tvYifahuoyingshouzonge.setText(OrderDisplayUtils.formatCurrency(orderSettlement.getYingShou(),false));
            tvYifahuodaishouzonge.setText(OrderDisplayUtils.formatCurrency(orderSettlement.getDaiShou(),false));
        } else {
            totalMoneyTv.setText("***");
            receiptedTv.setText("***");
            unreceiptedTv.setText("***");
            unconfirmReceiptedTv.setText("***");
            refundedTv.setText("***");
            unconfirmRefundTv.setText("***");
            tvYifahuoyingshouzonge.setText("***");
            tvYifahuodaishouzonge.setText("***");
        }
    }

    @OnClick({R.id.add_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_rl:
                AddReceiveFeeActivity.start(activity,summary);
                break;
        }
    }

    @Override
    public void showReceive(OrderSettlement orderSettlement) {
        summary = orderSettlement;
        showSummary(summary);
        // A fully paid order, where the total equals the paid amount, also hides the add entry, on
        // top of the checks in onActivityCreated.
        if (FormatUtils.isEqualAmount(summary.getTotal(),summary.getPaid())){
            addRl.setVisibility(View.GONE);
        }

        OrderSettlement.PaymentPage paymentPage = orderSettlement.getPaymentList();
        // With no payment page the list and the empty-state text keep their previous visibility.
        if (paymentPage != null) {
            List<CapitalDetail> payments = paymentPage.getRecords();
            // An empty record list shows the no-data text and returns before any adapter is
            // created.
            if (CollectionUtils.isEmpty(payments)) {
                noDataTv.setVisibility(View.VISIBLE);
                receivablesRv.setVisibility(View.GONE);
                return;
            } else {
                noDataTv.setVisibility(View.GONE);
                receivablesRv.setVisibility(View.VISIBLE);
            }
            // A new adapter is made on each call, so every reload replaces the list contents.
            ReceivableListAdapter adapter =
                    new ReceivableListAdapter(payments,
                            summary.isRefundRecords(),//true为退货订单
                            employeeCode);
            receivablesRv.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    CapitalDetail item = (CapitalDetail) baseQuickAdapter.getData().get(i);
                    switch (view.getId()) {
                        // Without the RECEIPT_CONFIRM permission the tap does nothing; with it a
                        // confirmation dialog summarizes the record first.
                        case R.id.confirm_tv:
                            boolean isConfirmAllowed= AuthorityManager.getInstance().isAllowedForOwner("F_PSI_ORDER", "RECEIPT_CONFIRM",employeeCode);
                            if (isConfirmAllowed) {
                                confirmReceipt(buildPaymentDescription(item), item.getId());
                            }
                            break;
                        case R.id.item_receive_ll:
                            ReceivablesFeeDetailActivity.start(activity, item,employeeCode);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Builds three lines for the dialog: customer name, amount and payment method, each after its
     * localized label.
     */
    private String buildPaymentDescription(CapitalDetail item) {
        return ResourceHelper.getString2(R.string.kehumingcheng_) + item.getCustomer().getName()
                + "\n" +ResourceHelper.getString2(R.string.jine_)  + item.getMoney()
                + "\n" +ResourceHelper.getString2(R.string.zhifufangshi_) + item.getPaymentStr();
    }

    @Override
    public void showDone() {
        // Reloads after a confirmation so the amounts and the record states update.
        presenter.loadPaymentDetail(activity,detailId,false);
    }

    public void confirmReceipt(String message, final String recordId) {
        new ConfirmDialog(activity)
                .setTitleText(R.string.querenyijingshoudaozhebikuanxiang)
                .setContentText(message)
                .setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.querenshoukuan)
                .setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The network call runs only on the right button; the left button just
                        // closes the dialog.
                        presenter.confirmPayment(activity,String.valueOf(recordId));
                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreated so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread. The null checks ignore events that arrive before
     * loadData created the presenter or before the views were bound.
     */
    public void onEventMainThread(OrderRefreshEvent event) {
        if (presenter != null && event == OrderRefreshEvent.ORDER_RECEIVE_FEE_REFRESH) {
            presenter.loadPaymentDetail(activity,detailId,false);
        } else if (addRl != null && event == OrderRefreshEvent.ORDER_GONE_RECEIPTS_RECORD_ADD_BUTTON) {
            addRl.setVisibility(View.GONE);
        }
    }
}
