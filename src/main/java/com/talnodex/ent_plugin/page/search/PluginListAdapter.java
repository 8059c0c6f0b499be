/*
 * Shows plugin search results in a RecyclerView, one row per PluginInfo2 with its name, short
 * description and icon. The fragment replaces all rows with setPlugins for a new result and
 * appends a page with addPlugins. Row taps go to the optional item click listener.
 */
package com.talnodex.ent_plugin.page.search;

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
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

class PluginListAdapter extends RecyclerView.Adapter<PluginListAdapter.PluginListHolder> {

    /**
     * Items are copied into this list, so the adapter never keeps a list passed in by the caller.
     */
    private final List<PluginInfo2> plugins = new ArrayList<>();
    private final LayoutInflater inflater;
    private final Context context;
    private ItemClickListener<PluginInfo2> itemClickListener;

    public PluginListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Passing a null list clears all rows.
     */
    public void setPlugins(List<PluginInfo2> list) {
        plugins.clear();
        if (list != null) {
            plugins.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows and reports only the new range. With 20 rows and 5 new items,
     * positions 20 to 24 are notified as inserted. A null list changes nothing.
     */
    public void addPlugins(List<PluginInfo2> list) {
        if (list != null) {
            int start = plugins.size();
            int count = list.size();
            plugins.addAll(list);

            notifyItemRangeInserted(start, count);
        }
    }

    @Override
    public PluginListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.list_item_plugin_search, viewGroup, false);
        return new PluginListHolder(view);
    }

    @Override
    public void onBindViewHolder(final PluginListHolder holder, int i) {
        final PluginInfo2 info = plugins.get(i);

        holder.tvTitle.setText(info.getPluginName());
        holder.tvDesc.setText(info.getShortDesc());
        ImageLoader
                .with(context)
                .load(info.getIconUrl())
                .placeholder(R.drawable.default_image)
                .into(holder.ivIcon);

        // The listener is read at tap time, so one set after binding still applies. The position
        // comes from getAdapterPosition at tap time, while the item is the one bound here.
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition(), info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return plugins.size();
    }

    void setItemClickListener(ItemClickListener<PluginInfo2> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class PluginListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        /**
         * ButterKnife fills the four annotated fields from the row view here, so they are set
         * before onBindViewHolder uses them.
         */
        PluginListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
