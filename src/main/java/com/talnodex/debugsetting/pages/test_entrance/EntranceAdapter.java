/*
 * Lists debug entries for the test entrance screen. setItems copies the given entries into the
 * adapter's own list and redraws every row. Each row shows the entry name in tv_name. A tap
 * anywhere on rl_root passes the row's current position and its entry to the ItemClickListener.
 * The listener is optional and can be set or replaced at any time, because it is only read when a
 * tap happens.
 */
package com.talnodex.debugsetting.pages.test_entrance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.debugsetting.data.DebugEntry;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class EntranceAdapter extends RecyclerView.Adapter<EntranceAdapter.EntranceViewHolder> {
    private final LayoutInflater inflater;
    private final List<DebugEntry> items;
    /**
     * Null until setItemClickListener is called. Until then, taps do nothing.
     */
    private ItemClickListener<DebugEntry> itemClickListener;

    public EntranceAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * Clears before copying, so the call replaces the rows, and a null argument leaves the list
     * empty. The final refresh redraws every row rather than just the changed ones.
     */
    void setItems(List<DebugEntry> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public EntranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.view_entrance_item, parent, false);
        EntranceViewHolder viewHolder = new EntranceViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final EntranceAdapter.EntranceViewHolder holder, int position) {
        final DebugEntry entry = items.get(position);
        holder.tvName.setText(entry.getName());
        // The whole row root is the tap target, not just the name text.
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The entry is captured when the row is bound, while the position is read when
                    // it is tapped. Because setItems redraws every row, each rebind captures the
                    // entry for the new data.
                    itemClickListener.onItemClick(holder.getAdapterPosition(), entry);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(ItemClickListener<DebugEntry> listener) {
        this.itemClickListener = listener;
    }

    static class EntranceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;

        EntranceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
