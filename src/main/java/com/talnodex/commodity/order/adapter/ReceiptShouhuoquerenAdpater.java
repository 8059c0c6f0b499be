/*
 * Shows one receipt-confirmation row for a SendOrderInfo through the BinderAdapter hooks.
 * createBinder inflates the title layout into a ViewHolder with its arrow hidden, and
 * recycleBinder fills it in. The text shows either the signing time plus a fixed label or a
 * pending label. setGreyed picks grey or light-black text for both labels.
 */
package com.talnodex.commodity.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.common.adapter.BinderAdapter;
import com.talnodex.commodity.order.entity.SendOrderInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils2;

/**
 * 收货确认
 */
public class ReceiptShouhuoquerenAdpater extends BinderAdapter {

    @Override
    protected void recycleBinder(ItemBinder holder) {
        // Casts to ViewHolder, so every binder this adapter handles must come from createHolder.
        bindHolder((ViewHolder) holder);
    }

    @Override
    protected ItemBinder createBinder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public ReceiptShouhuoquerenAdpater(SendOrderInfo data) {
        super(data);
    }

    protected void bindHolder(ViewHolder holder) {
        SendOrderInfo data = holder.getData();
        // Any sign status above 0 counts as signed, while 0 or a negative status shows the pending
        // text. For example, status 1 shows the formatted sign time, a space, then the label.
        if (data.getSignStatus() > 0) {
            holder.tvDesc.setText(DateUtils2.formatDateTime(data.getSignTime()) + " " + ResourceHelper.getString2(R.string.kehushouhuo));
        } else {
            holder.tvDesc.setText(ResourceHelper.getString2(R.string.daishouhuoqueren));
        }
        holder.tvLeft.setText(ResourceHelper.getString2(R.string.shouhuoqueren));

        // greyed is read when a row is bound, so setGreyed only shows on rows bound after the
        // call.
        if (greyed) {
            holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.grey));
            holder.tvLeft.setTextColor(ResourceHelper.getColorValue(R.color.grey));
        } else {
            holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
            holder.tvLeft.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
        }
    }

    protected ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        // Same layout as the title row of ReceiptRukuWithTitleAdapter.
        View view = inflater.inflate(R.layout.layout_psi_order_receipt_down_title, parent, false);
        return new ViewHolder(view);
    }

    private boolean greyed;

    public void setGreyed(boolean greyed) {
        this.greyed = greyed;
    }

    static
    class ViewHolder extends BinderAdapter.ItemBinder<SendOrderInfo> {
        @BindView(R.id.tv_left)
        TextView tvLeft;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.img_arrow)
        ImageView imgArrow;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Hidden once at creation; bindHolder never makes it visible again.
            imgArrow.setVisibility(View.GONE);
        }
    }
}
