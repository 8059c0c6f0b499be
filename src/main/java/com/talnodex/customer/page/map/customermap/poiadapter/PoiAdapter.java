/*
 * Shows a list of PoiWrapper rows in a RecyclerView: each row has a name and an address, plus
 * either a selection icon or a distance text. setItems copies the given entries into the adapter's
 * own list and redraws everything. The framework's create and bind callbacks delegate to typed
 * methods that inflate item_search_list and fill a PoiListViewHolder. A tap on a row's root goes
 * to the listener set through setOnItemClickListener, which is read at tap time, so it can be set
 * or replaced after rows are bound.
 */
package com.talnodex.customer.page.map.customermap.poiadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private final List<PoiWrapper> items;
    private ItemClickListener<PoiWrapper> itemClickListener;

    public PoiAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    /**
     * Clears and then copies, so later edits to the caller's list are not seen; a null argument
     * leaves the adapter empty.
     */
    public void setItems(List<PoiWrapper> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPoiViewHolder(parent, viewType);
    }

    public PoiListViewHolder createPoiViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_search_list, parent, false);
        return new PoiListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter hands out comes from
        // createPoiViewHolder.
        bindViewHolder((PoiListViewHolder) holder, position);
    }

    public void bindViewHolder(final PoiListViewHolder holder, final int position) {
        final PoiWrapper wrapper = items.get(position);
        // Holders are recycled, so the click handler, icon and distance text from an earlier row
        // are reset before anything else; the early returns below rely on this to show a blank row
        // that cannot be tapped.
        holder.llRoot.setOnClickListener(null);
        holder.ivImageView.setVisibility(View.GONE);
        holder.tvRange.setText("");
        if (wrapper == null) {
            holder.tvTitle.setText("");
            holder.tvAddress.setText("");
            return;
        }

        Poi poi = wrapper.getPoi();
        if (poi == null) {
            holder.tvTitle.setText("");
            holder.tvAddress.setText("");
            return;
        }

        holder.tvTitle.setText(poi.getName());
        holder.tvAddress.setText(poi.getAddress());
        String str;
        // A selected row shows the icon in place of the distance; an unselected row formats the
        // distance through poi_distence_num with the number as its only argument, e.g. distance
        // 350 is passed as "350".
        if (wrapper.isSelected()) {
            holder.tvRange.setVisibility(View.GONE);
            holder.ivImageView.setVisibility(View.VISIBLE);
        } else {
            holder.tvRange.setVisibility(View.VISIBLE);
            holder.ivImageView.setVisibility(View.GONE);
            str = String.valueOf(poi.getDistance());
            holder.tvRange.setText(ResourceHelper.getString(R.string.poi_distence_num, new Object[]{str}));
        }

        // The wrapper is captured at bind time, but the index is read from getAdapterPosition at
        // tap time, so it follows moves made after binding.
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition(), wrapper);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(ItemClickListener<PoiWrapper> listener) {
        this.itemClickListener = listener;
    }

    static class PoiListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.poi_select_img)
        ImageView ivImageView;
        @BindView(R.id.poi_select_range)
        TextView tvRange;

        PoiListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
