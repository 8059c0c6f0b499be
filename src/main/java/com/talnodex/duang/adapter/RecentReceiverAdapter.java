/*
 * Shows send-history entries as clickable rows with a receiver summary, a receiver count and the
 * send time. Clicks go to the itemClickListener inherited from BaseListAdapter, along with the
 * row's position and entry.
 */
package com.talnodex.duang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.DuangSendHistory;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils3;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

public class RecentReceiverAdapter extends BaseListAdapter<DuangSendHistory> {

    public RecentReceiverAdapter(List<DuangSendHistory> duangSendHistories) {
        super(duangSendHistories);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.recent_receiver_adapter;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType, ViewGroup parent) {
        return new RecentReceiverViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, int viewType) {
        final RecentReceiverViewHolder viewHolder = (RecentReceiverViewHolder) holder;
        final DuangSendHistory item = getItems().get(position);
        viewHolder.nameView.setText(item.getSendHistoryString());
        // The count is joined to the ren string resource; for example, a count of 3 yields "3"
        // followed by that resource's text.
        viewHolder.numView.setText(item.getReceiverNum() + ResourceHelper.getString(R.string.ren));
        // The send time is passed straight to formatMillis with no parsing and shown as
        // year-month-day hour:minute.
        viewHolder.timeView.setText(DateUtils3.formatMillis(item.getSendTime(), "yyyy-MM-dd HH:mm"));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(viewHolder.itemView, position, item);
                }
            }
        });
    }

    public static class RecentReceiverViewHolder extends RecyclerView.ViewHolder {

        private final TextView timeView;
        private final TextView numView;
        private final TextView nameView;

        public RecentReceiverViewHolder(View rootView) {
            super(rootView);
            timeView = (TextView) rootView.findViewById(R.id.tv_time);
            numView = (TextView) rootView.findViewById(R.id.tv_num);
            nameView = (TextView) rootView.findViewById(R.id.tv_name);
        }
    }
}
