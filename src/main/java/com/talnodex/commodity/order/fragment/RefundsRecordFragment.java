/*
 * Shows the refund record of one order detail. readArguments takes the detailId string from the
 * fragment arguments. initViews binds the views and sets up a vertical list with 8dp dividers in
 * the common background colour. loadData passes the id to a RefundRecordPresenter that has this
 * fragment as its view. Settlement data arrives through showOrderDetail, which fills three amount
 * labels and then either shows the records through a ReceivableListAdapter or reveals the no-data
 * label; showItemList does nothing here.
 */
package com.talnodex.commodity.order.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.commodity.entity.AccountGroup;
import com.talnodex.commodity.entity.OrderSettlement;
import com.talnodex.commodity.entity.CapitalDetail;
import com.talnodex.commodity.order.adapter.ReceivableListAdapter;
import com.talnodex.commodity.order.callback.OrderDetailView;
import com.talnodex.commodity.order.presenter.RefundRecordPresenter;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;
import com.talnodex.util.decoration.DividerDecoration;
import com.talnodex.util.CollectionUtils;
import com.talnodex.ResourceHelper;
import com.talnodex.commodity.order.format.AmountFormat;

import java.util.List;

public class RefundsRecordFragment extends BaseFragment implements OrderDetailView {

    @BindView(R.id.refunds_recodes_rv)
    RecyclerView refundsRecodesRv;
    @BindView(R.id.refund_of_the_amount_tv)
    TextView refundOfTheAmountTv;
    @BindView(R.id.refund_amount_tv)
    TextView refundAmountTv;
    @BindView(R.id.amount_o_be_refunded_tv)
    TextView amountOBeRefundedTv;
    @BindView(R.id.no_data_tv)
    TextView noDataTv;

    private String detailId;

    @Override
    public int getLayoutId() {
        return R.layout.frament_refunds_record;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // With no arguments detailId stays null, and Long.valueOf in loadData then throws
        // NumberFormatException; any non-numeric id fails the same way.
        if (null != arguments) {
            this.detailId = arguments.getString("detailId");
        }
    }

    @Override
    protected void initViews(View rv) {
        // Binding must run before the RecyclerView setup below, because it is what fills the
        // @BindView fields.
        ButterKnife.bind(this, rv);
        refundsRecodesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        int bgColor = ResourceHelper.getColorValue(R.color.common_background);
        // 8dp converted to pixels for the screen density, e.g. 24px at density 3.0, used as the
        // divider thickness.
        final int height = ViewUtils.dpToPx(getContext(), 8.0F);
        refundsRecodesRv.addItemDecoration(new DividerDecoration.Builder(getContext()).size(height)
                .color(bgColor).build());
    }

    @Override
    protected void loadData() {
        // A new presenter is made on each call, with this fragment as its view.
        RefundRecordPresenter presenter = new RefundRecordPresenter(this);
        presenter.loadRefundRecords(mActivity, Long.valueOf(detailId));
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public void showOrderDetail(OrderSettlement data) {
        // Total, paid and unpaid figures each go through AmountFormat.formatSecuredAmount before
        // display.
        refundOfTheAmountTv.setText(AmountFormat.formatSecuredAmount(data.getTotal()));
        refundAmountTv.setText(AmountFormat.formatSecuredAmount(data.getPaid()));
        amountOBeRefundedTv.setText(AmountFormat.formatSecuredAmount(data.getUnpaid()));
        OrderSettlement.PaymentPage page = data.getPaymentList();
        // Without a payment page the amounts stay shown, but neither the list nor the no-data
        // label is touched.
        if (null == page) {
            return;
        }
        List<CapitalDetail> details = page.getRecords();
        if (CollectionUtils.isEmpty(details)) {
            noDataTv.setVisibility(View.VISIBLE);
        } else {
            // The adapter gets the records, the refund flag from the settlement, and null for its
            // third parameter.
            ReceivableListAdapter listAdapter = new ReceivableListAdapter(details, data.isRefundRecords(), null);
            refundsRecodesRv.setAdapter(listAdapter);
        }
    }

    @Override
    public void showItemList(List<AccountGroup.BankAccount> items) {

    }
}
