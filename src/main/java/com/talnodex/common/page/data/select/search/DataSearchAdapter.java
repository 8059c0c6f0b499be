/*
 * Shows search results as rows with a name and a check icon, and reports taps on checkable rows to
 * one listener. The list is a private copy that setItems replaces as a whole. Check state lives on
 * each DataItem, so after a presenter flips an item it calls refreshChecked. That call sends the
 * new state as a payload, and only the icon is redrawn.
 */
package com.talnodex.common.page.data.select.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class DataSearchAdapter extends RecyclerView.Adapter {
    /**
     * Owned copy: setItems clears and refills it instead of keeping the caller's list.
     */
    private final List<DataItem> items;
    private final LayoutInflater inflater;
    private ItemClickListener<DataItem> itemClickListener;

    DataSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * A null list is treated as an empty result, and notifyDataSetChanged redraws every row.
     */
    void setItems(List<DataItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public DataSearchAdapter.DataListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_data_select_list_item, parent, false);
        return new DataSearchAdapter.DataListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DataSearchAdapter.DataListViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindPayload((DataSearchAdapter.DataListViewHolder) holder, position, payloads);
    }

    public void bindPayload(DataSearchAdapter.DataListViewHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full rebind. Otherwise only the latest payload is read, it must be
        // a Boolean, and only the checkbox icon changes.
        if (payloads.isEmpty()) {
            bindItem(holder, position);
        } else {
            boolean checked = (Boolean) payloads.get(payloads.size() - 1);
            holder.ivCheck.setImageResource(checked ? R.drawable.icon_checkbox_select2 : R.drawable.icon_checkbox_unselect2);
        }
    }

    public void bindItem(final DataSearchAdapter.DataListViewHolder holder, int position) {
        final DataItem item = items.get(position);

        holder.tvName.setText(item.getName());
        // Rows that cannot be checked hide the icon, and the click listener below ignores their
        // taps.
        holder.ivCheck.setVisibility(item.isCheckable() ? View.VISIBLE : View.GONE);
        holder.ivCheck.setImageResource(item.isChecked() ? R.drawable.icon_checkbox_select2 : R.drawable.icon_checkbox_unselect2);

        // The listener is replaced on every bind and reads getAdapterPosition at tap time, so it
        // reports the row's current position.
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && item.isCheckable()) {
                    itemClickListener.onItemClick(holder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(ItemClickListener<DataItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Reads the item's current check state and sends it as the payload. bindPayload turns that
     * into an icon change without rebinding the text or the click listener.
     */
    void refreshChecked(int position) {
        DataItem item = items.get(position);

        boolean checked = item.isChecked();
        notifyItemChanged(position, checked);
    }

    /**
     * ButterKnife.bind fills these fields in the constructor, so they must not be private or
     * final.
     */
    static class DataListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.iv_check)
        ImageView ivCheck;
        @BindView(R.id.tv_name)
        TextView tvName;

        DataListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
