/*
 * Shows a list of ScheduleItemInfo entries as icon-and-caption cells in a RecyclerView, with row
 * clicks left to the ClickableAdapter base. onCreateViewHolder inflates item_function_column into
 * a FunctionViewHolder, and onBindViewHolder casts the holder back and fills it from the entry at
 * that position. getItemViewType returns 0 for every row, so every holder the adapter creates is a
 * FunctionViewHolder and the cast in onBindViewHolder holds.
 */
package com.talnodex.im.message_chatting.chatting.interact.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.message_chatting.chatting.interact.widget.model.ScheduleItemInfo;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class FunctionColumnAdapter extends ClickableAdapter {
    /**
     * The constructor stores the caller's list reference and does not copy it, so changes the
     * caller makes appear here once the adapter is notified.
     */
    List<ScheduleItemInfo> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        this.bindFunctionViewHolder((FunctionViewHolder) viewHolder, i);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createFunctionViewHolder(viewGroup, i);
    }

    public FunctionColumnAdapter(List<ScheduleItemInfo> items) {
        super();
        this.items = items;
    }

    public FunctionViewHolder createFunctionViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function_column, parent, false);
        FunctionViewHolder holder = new FunctionViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data exists.
        return items == null ? 0 : items.size();
    }

    public void bindFunctionViewHolder(FunctionViewHolder holder, final int i) {
        super.onBindViewHolder(holder, i);

        ScheduleItemInfo itemInfo = items.get(i);
        holder.title.setText(itemInfo.getTitle());
        // resId is handed straight to setImageResource, so each entry must carry a valid drawable
        // resource id.
        holder.icon.setImageResource(itemInfo.getResId());
    }

    class FunctionViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            // The holder looks up the two child views once; binding then only sets their content.
            icon = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.desc);
        }
    }
}
