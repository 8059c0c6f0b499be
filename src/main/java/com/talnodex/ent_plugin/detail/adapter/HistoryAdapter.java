/*
 * Lists history entries for a plugin, each row showing its description and the date the entry was
 * created. There is one row layout, and the holder caches both text views.
 */
package com.talnodex.ent_plugin.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.ent_plugin.detail.model.HistoryItem;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class HistoryAdapter extends BaseListAdapter<HistoryItem> {
    /**
     * The date is written as year, month and day joined by hyphens, with no time of day.
     * SimpleDateFormat uses the device's default locale and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public HistoryAdapter(Context context, List<HistoryItem> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_pluginin_history;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType, ViewGroup parent) {
        return new HistoryHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder commonHolder, final int position, int type) {
        HistoryHolder holder = (HistoryHolder) commonHolder;
        HistoryItem item = getItems().get(position);

        holder.descTv.setText(item.getDescription());
        // Only the date part of getCreateOn is shown, so two entries made on the same day look
        // alike apart from their descriptions.
        holder.timeTv.setText(dateFormat.format(item.getCreateOn()));
    }

    public static class HistoryHolder extends RecyclerView.ViewHolder {
        public final View itemView;

        public final TextView descTv;
        public final TextView timeTv;

        public HistoryHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            descTv = (TextView) itemView.findViewById(R.id.version_desc_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
        }

    }
}
