/*
 * Shows a record's logistics trail as an expandable section. Row 0 is a header summarising the
 * latest trace, or the service message when the status is not "0". The trace rows behind it appear
 * only when the status is "0" and the section is expanded. Each trace row marks the newest entry
 * and draws connector lines, so the list reads as a timeline. The header's expand callback goes to
 * the inherited onExpandChanged, which inserts or removes the trace rows.
 */
package com.talnodex.commodity.order.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.commodity.order.adapter.viewholder.ReceiptExtendViewHolder;
import com.talnodex.commodity.order.entity.LogisticsInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

/**
 * Description : 物流时间线
 */

public class ReceiptLogisticsAdapter extends ReceiptExtendAdapter implements ReceiptExtendViewHolder.ExpandListener {

    /**
     * Null until set. In that case the header shows no arrow and a null value, and hasExtraItems
     * keeps the trace rows from being requested.
     */
    private LogisticsInfo logisticsInfo = null;
    private boolean greyed;

    public void setLogisticsInfo(LogisticsInfo logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
        // Rebinds the whole section so the header reflects the new info.
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // getItemViewType returns 1 for every row after the header. Those rows use the timeline
        // layout and all others get the expandable header.
        if (viewType == 1) {
            View traceView = inflater.inflate(R.layout.item_receipt_timeline, parent, false);
            holder = new BaseViewHolder(traceView);
        } else {
            holder = createExtendViewHolder(inflater, parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header has three outcomes. Status "0" with traces shows the arrow and the first
        // trace's status, and any other status hides the arrow and shows the message. Null info,
        // or status "0" with an empty list, hides the arrow and passes a null value.
        if (holder instanceof ReceiptExtendViewHolder) {
            ReceiptExtendViewHolder receiptViewHolder = (ReceiptExtendViewHolder) holder;
            String value = null;
            if (logisticsInfo != null && "0".equals(logisticsInfo.getStatus()) && !com.talnodex.util.CollectionUtils.isEmpty(logisticsInfo.getResult().getList())) {
                LogisticsInfo.LogisticsTrace trace = logisticsInfo.getResult().getList().get(0);
                receiptViewHolder.setArrowVisible(true);
                value = trace.getStatus();
            } else if (logisticsInfo != null && !"0".equals(logisticsInfo.getStatus())) {
                receiptViewHolder.setArrowVisible(false);
                value = logisticsInfo.getMsg();
            } else {
                receiptViewHolder.setArrowVisible(false);
            }
            receiptViewHolder.bind(ResourceHelper.getString(R
                    .string.wuliugenzong), value, this, isExpanded());
            receiptViewHolder.setGreyed(greyed);
        } else if (holder instanceof BaseViewHolder) {
            // Trace rows are offset by one because the header occupies local position 0.
            bindTrace((BaseViewHolder) holder, logisticsInfo.getResult().getList().get(position - 1));
        }
    }

    @Override
    protected boolean hasExtraItems() {
        // Only status "0" allows expanding. getExtraCount then reads the list size, so it must not
        // be called for any other status.
        return logisticsInfo != null && "0".equals(logisticsInfo.getStatus());
    }

    @Override
    protected int getExtraCount() {
        return logisticsInfo.getResult().getList().size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    protected void bindTrace(BaseViewHolder holder, LogisticsInfo.LogisticsTrace trace) {
        // Local positions are compared by applying wrapViewType to the adapter position. With 3
        // traces the count is 4, so the row at 1 is "now" and the row at 3 is "last".
        final boolean last = wrapViewType(holder.getAdapterPosition()) == getItemCount() - 1;
        final boolean now = wrapViewType(holder.getAdapterPosition()) == 1;

        ClickableLinksTextView desc = holder.getView(R.id.tv_desc);
        // The newest trace uses the common_title color and older traces use common_text.
        desc.setTextColor(ResourceHelper.getColorValue(now ? R.color.common_title : R.color.common_text));
        desc.setLinkText(trace.getStatus(), 15, true);
        setTextOrEmpty((TextView) holder.getView(R.id.tv_time), trace.getTime());

        // The line below is hidden on the last trace and the line above on the newest. Only the
        // newest shows the iv_now marker.
        holder.setGone(R.id.line, !last);

        holder.setGone(R.id.line_top, !now);

        holder.setGone(R.id.iv_now, now);
    }

    /**
     * Null and empty both clear the field, so a reused row never keeps the previous trace's time.
     */
    private void setTextOrEmpty(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }

    /**
     * Read only when the header binds, and it affects only the header, not the trace rows. A
     * change needs a rebind to show.
     */
    public void setGreyed(boolean greyed) {
        this.greyed = greyed;
    }
}
