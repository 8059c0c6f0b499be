/*
 * Feeds the selected-items bar's horizontal list. Each row is a name label, and taps on it go to
 * one ItemClickListener.
 */
package com.talnodex.common.page.data.select.bar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class DataBarAdapter extends RecyclerView.Adapter<DataBarAdapter.SelectResultViewHolder> {
    private final LayoutInflater inflater;
    private final List<DataItem> items;

    DataBarAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // The adapter keeps its own list, so the caller's later changes stay hidden until setItems
        // or removeItem is called.
        this.items = new ArrayList<>();
    }

    public void setItems(List<DataItem> items) {
        this.items.clear();
        // A null list clears the bar rather than failing.
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void removeItem(DataItem item) {
        // Removes only the first equal entry and reports just that position, so the list animates
        // instead of redrawing fully.
        if (item != null && items.contains(item)) {
            int position = items.indexOf(item);
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public SelectResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_data_select_result_item, parent, false);
        return new SelectResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SelectResultViewHolder holder, int position) {
        final DataItem item = items.get(position);
        holder.tvName.setText(item.getName());
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the position at click time, because earlier removals shift rows
                    // without rebinding them, which leaves the bound position stale.
                    listener.onItemClick(holder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(ItemClickListener<DataItem> l) {
        listener = l;
    }

    private ItemClickListener<DataItem> listener;

    static class SelectResultViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;

        SelectResultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
