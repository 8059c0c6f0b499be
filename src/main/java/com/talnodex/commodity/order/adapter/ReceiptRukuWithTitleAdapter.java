/*
 * Shows a two-row list: row 0 is a collapsible title held by a ReceiptExtendViewHolder, and every
 * later position is a row with the in-storage details of one SendOrderInfo. The owner supplies the
 * order through setReceipt and the title's grey state through setShowTitle, and onBindViewHolder
 * reads both fields at bind time. The title row gets this adapter as its expand listener, together
 * with isExpanded from the parent class. Taps on the details row open a contact page or the
 * in-storage record detail.
 */
package com.talnodex.commodity.order.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.commodity.order.adapter.viewholder.ReceiptExtendViewHolder;
import com.talnodex.commodity.order.entity.SendOrderInfo;
import com.talnodex.commodity.order.entity.WarehouseInInfo;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.InOutWarehouseRecordDetailActivity;
import com.talnodex.util.DateUtils2;

/**
 * 入库记录 - 支持相关标题
 */
public class ReceiptRukuWithTitleAdapter extends ReceiptExtendAdapter implements ReceiptExtendViewHolder.ExpandListener {

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the title. View type 0 selects the title layout in
        // onCreateViewHolder, and 1 falls through to the details row.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    private boolean showTitle;
    private SendOrderInfo receipt = null;

    public void setReceipt(SendOrderInfo sendOrder) {
        this.receipt = sendOrder;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 0:
                View extendView = inflater.inflate(R.layout.layout_psi_order_receipt_down_title, parent, false);
                // The parent is cast to RecyclerView, so this adapter must only be attached to a
                // RecyclerView.
                viewHolder = new ReceiptExtendViewHolder((RecyclerView) parent, extendView);
                break;
            default:
                View sendView = inflater.inflate(R.layout.layout_receipt_ruku, parent, false);
                viewHolder = new SendViewHolder(sendView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReceiptExtendViewHolder) {
            ReceiptExtendViewHolder extendHolder = (ReceiptExtendViewHolder) holder;
            // The title text comes from a string resource and the second argument is null. Greying
            // follows showTitle, so setShowTitle must be called before the rows are bound for it
            // to show.
            extendHolder.bind(ResourceHelper.getString2(R.string.rukuxinxi), null, this, isExpanded());
            extendHolder.setGreyed(showTitle);
        } else if (holder instanceof SendViewHolder) {
            SendViewHolder sendHolder = (SendViewHolder) holder;
            // Passes the current receipt field, which bindReceipt dereferences at once, so it must
            // be non-null whenever a details row is bound.
            sendHolder.bindReceipt(receipt);
        }
    }

    @Override
    protected boolean hasExtraItems() {
        // Reports extra rows only after setReceipt has stored a non-null order.
        return receipt != null;
    }

    @Override
    protected int getExtraCount() {
        // One extra row: the single details row.
        return 1;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    static
    class SendViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_rukuren_lable)
        TextView tvRukurenLable;
        @BindView(R.id.tv_rukuren)
        TextView tvRukuren;
        @BindView(R.id.tv_rukushijian_lable)
        TextView tvRukushijianLable;
        @BindView(R.id.tv_rukushijian)
        TextView tvRukushijian;
        @BindView(R.id.tv_rukucangku_lable)
        TextView tvRukucangkuLable;
        @BindView(R.id.tv_rukucangku)
        TextView tvRukucangku;
        @BindView(R.id.tv_rukudanhao_lable)
        TextView tvRukudanhaoLable;
        @BindView(R.id.tv_rukudanhao)
        TextView tvRukudanhao;
        @BindView(R.id.tv_tishi)
        TextView tvTishi;
        @BindView(R.id.group_all)
        Group groupAll;

        private WarehouseInInfo inInfo;

        SendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The listeners read the holder's inInfo field, which bindReceipt replaces, so a
            // reused holder acts on the order last bound to it.
            tvRukuren.setOnClickListener(v -> openManagerContact(v));
            tvRukudanhao.setOnClickListener(v -> openWarehouseRecord(v));
        }

        final void openManagerContact(View v) {
            if (null != inInfo) {
                // Casts the view's context to Activity, so the row must live in an Activity.
                // Nothing happens before a non-null in-info has been bound.
                ContactInfoActivity.start((Activity) v.getContext(), inInfo.getManagerCode());
            }
        }

        final void openWarehouseRecord(View v) {
            // Reads inInfo with no null check, so this expects bindReceipt to have stored a
            // non-null in-info.
            long warehouseId = inInfo.getWarehouseId();
            // Opens the record only if the cached warehouse permissions allow "MANAGE" for this
            // warehouse id. Otherwise it shows a toast from a string resource.
            boolean authorized = WarehouseCache.getInstance()
                                               .isAuthorized(warehouseId, "MANAGE");
            if (authorized) {
                InOutWarehouseRecordDetailActivity.start(v.getContext(),
                                                         1,
                                                         inInfo.getWarehouseInId(),
                                                         0L
                );
            } else {
                ToastUtils.showToast(v.getContext(), ResourceHelper.getString2(R.string.wuquanchakan));
            }
        }

        public void bindReceipt(SendOrderInfo receipt) {
            inInfo = receipt.getInInfo();
            if (inInfo != null) {
                groupAll.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps each view's space in the layout. When in-info
                // is missing the two states swap, so only one of the group and the tip text is
                // seen at a time.
                tvTishi.setVisibility(View.INVISIBLE);

                tvRukuren.setText(inInfo.getManagerName());
                tvRukucangku.setText(inInfo.getWarehouseName());
                // The in-storage time goes through DateUtils2.formatDateTime before it is shown.
                tvRukushijian.setText(DateUtils2.formatDateTime(inInfo.getInTime()));
                tvRukudanhao.setText(inInfo.getWarehouseInCode());
            } else {
                groupAll.setVisibility(View.INVISIBLE);
                tvTishi.setVisibility(View.VISIBLE);
            }
        }
    }
}
