/*
 * Shows a two-row list for a shipment: row 0 is a collapsible title, and every later position
 * shows the delivery details of one SendOrderInfo. The details row has a link that opens the
 * delivery-record edit screen and a sender name whose tap opens a contact page. The permission
 * flags fixed in the constructor go to each details row when it is created. The order, the send id
 * and the title's grey state are set through setters and read afresh in onBindViewHolder. The
 * details row keeps the bound order, so its click handlers act on the data last shown.
 */
package com.talnodex.commodity.order.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.commodity.order.activity.AddDeliverRecordActivity;
import com.talnodex.commodity.order.adapter.viewholder.ReceiptExtendViewHolder;
import com.talnodex.commodity.order.entity.SendOrderInfo;
import com.talnodex.commodity.order.format.AmountFormat;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils2;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

/**
 * 发货记录 - 支持相关标题
 */
public class ReceiptSendWithTitleAdapter extends ReceiptExtendAdapter implements ReceiptExtendViewHolder.ExpandListener {

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the title (type 0). Any other position gets type 1 and so the details
        // layout.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Fixed at construction. canCancel, canPrint and canResend are handed to every details row
     * created in onCreateViewHolder.
     */
    private final boolean canEdit;
    private final boolean canCancel;
    private final boolean canPrint;
    private final boolean canResend;
    private boolean showTitle;
    private SendOrderInfo receipt = null;

    /**
     * Given to each details row on bind as its record id, which onEditClick forwards as a string.
     */
    private long sendId;

    @Override
    protected boolean hasExtraItems() {
        // Extra rows exist only once setReceipt has stored a non-null order.
        return receipt != null;
    }

    @Override
    protected int getExtraCount() {
        return 1;
    }

    public ReceiptSendWithTitleAdapter(boolean canEdit, boolean canCancel, boolean canPrint, boolean canResend) {
        this.canEdit = canEdit;
        this.canCancel = canCancel;
        this.canPrint = canPrint;
        this.canResend = canResend;
    }

    public void setReceipt(SendOrderInfo sendOrder) {
        this.receipt = sendOrder;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 0:
                viewHolder = createExtendViewHolder(inflater, parent);
                break;
            default:
                View sendView = inflater.inflate(R.layout.layout_receipt_send, parent, false);
                // The flags are captured by each holder at creation and reused every time that
                // holder is bound again.
                viewHolder = new SendViewHolder(sendView, canCancel, canPrint, canResend);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReceiptExtendViewHolder) {
            ReceiptExtendViewHolder extendHolder = (ReceiptExtendViewHolder) holder;
            // The title text comes from a string resource. Greying follows showTitle, which is
            // read at bind time.
            extendHolder.bind(ResourceHelper.getString2(R.string.fahuojilu), null, this, isExpanded());
            extendHolder.setGreyed(showTitle);
        } else if (holder instanceof SendViewHolder) {
            SendViewHolder sendHolder = (SendViewHolder) holder;
            // bindReceipt runs first and dereferences the receipt at once, so it must be non-null.
            // The record id is then stored for the edit click.
            sendHolder.bindReceipt(receipt);
            sendHolder.setSendRecordId(sendId);
        }
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setSendId(long sendId) {
        this.sendId = sendId;
    }


    static class SendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_send_num_lable)
        TextView tvSendNumLable;
        @BindView(R.id.tv_send_num)
        TextView tvSendNum;
        @BindView(R.id.tv_send_person_lable)
        TextView tvSendPersonLable;
        @BindView(R.id.tv_send_person)
        TextView tvSendPerson;
        @BindView(R.id.tv_send_time_lable)
        TextView tvSendTimeLable;
        @BindView(R.id.tv_send_time)
        TextView tvSendTime;
        @BindView(R.id.tv_wuliugongsi_lable)
        TextView tvWuliugongsiLable;
        @BindView(R.id.tv_wuliugongsi)
        TextView tvWuliugongsi;
        @BindView(R.id.tv_wuliudanhao_lable)
        TextView tvWuliudanhaoLable;
        @BindView(R.id.tv_wuliudanhao)
        TextView tvWuliudanhao;
        @BindView(R.id.tv_wuliubeizhu_lable)
        TextView tvWuliubeizhuLable;
        @BindView(R.id.tv_wuliubeizhu)
        ClickableLinksTextView tvWuliubeizhu;
        @BindView(R.id.tv_yunfei_lable)
        TextView tvYunfeiLable;
        @BindView(R.id.tv_yunfei)
        TextView tvYunfei;
        @BindView(R.id.tv_bianjifahuoxinxi)
        TextView tvBianjifahuoxinxi;

        private SendOrderInfo receipt;

        private long sendRecordId;

        SendViewHolder(View itemView, final boolean canCancel, final boolean canPrint, final boolean canResend) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Both handlers get itemView for its context. The edit handler also gets the three
            // flags captured from the constructor arguments.
            tvBianjifahuoxinxi.setOnClickListener(v -> onEditClick(itemView, canCancel, canPrint, canResend, v));
            tvSendPerson.setOnClickListener(v -> onContactClick(itemView, v));
        }


        final void onEditClick(View v, boolean canCancel, boolean canPrint, boolean canResend, View tvBianjifahuoxinxi) {
            // Copies the order's freight into its delivery info, so the edit screen receives the
            // freight inside the delivery object it is passed.
            receipt.getDeliveryInfo()
                   .setFreight(receipt.getFreight());

            // Without out-info, the warehouse id and the out time fall back to 0. The send id and
            // sendRecordId are passed as strings; for example, a sendRecordId of 42 becomes "42".
            AddDeliverRecordActivity.start(v.getContext(), new AddDeliverRecordActivity.AddDeliverRecordParams(canCancel, canPrint, canResend, null == receipt.getOutInfo() ? 0 : receipt.getOutInfo().getWarehouseId(), String.valueOf(receipt.getSendId()), receipt.getDeliveryInfo(), null == receipt.getOutInfo() ? 0 : receipt.getOutInfo().getOutTime(), String.valueOf(sendRecordId)));
        }

        final void onContactClick(final View view, View img) {
            // Casts the row's context to Activity and opens the contact for the bound order's
            // manager code. It needs bindReceipt to have stored an order first.
            ContactInfoActivity.start((Activity) view.getContext(), receipt.getManagerCode());
        }

        public void bindReceipt(SendOrderInfo receipt) {
            // Kept for the click handlers, which read this field rather than the adapter's.
            this.receipt = receipt;
            tvSendNum.setText(receipt.getSendNo());
            tvSendPerson.setText(receipt.getManagerName());
            // The delivery date is shown in the fixed pattern yyyy-MM-dd HH:mm. getDeliveryInfo
            // must be non-null here and in the next three lines.
            tvSendTime.setText(DateUtils2.format(receipt.getDeliveryInfo().getDeliveryDate(), "yyyy-MM-dd HH:mm"));
            tvWuliugongsi.setText(receipt.getDeliveryInfo().getExpressEntName());
            tvWuliudanhao.setText(receipt.getDeliveryInfo().getExpressNo());
            tvWuliubeizhu.setText(receipt.getDeliveryInfo().getComments());
            // Freight is shown through AmountFormat.formatWithRmb.
            tvYunfei.setText(AmountFormat.formatWithRmb(receipt.getFreight()));


            // The edit link is taken out of the layout (GONE) when the order has no out-info, so
            // the edit screen can only be reached for orders that have one.
            if (receipt.getOutInfo() == null) {
                tvBianjifahuoxinxi.setVisibility(View.GONE);
            } else {
                tvBianjifahuoxinxi.setVisibility(View.VISIBLE);
            }
        }

        public void setSendRecordId(long id) {
            // Called after bindReceipt on each bind, so a reused holder picks up the current send
            // id.
            this.sendRecordId = id;
        }
    }

}
