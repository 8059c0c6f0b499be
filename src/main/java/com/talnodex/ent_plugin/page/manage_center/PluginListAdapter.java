/*
 * Backs the plugin center's RecyclerView with its own list of PluginInfo2. setItems replaces the
 * list and redraws every row, while addItems appends a page and notifies only the new range. Each
 * row shows the name, the icon, a line with the installer and the install date, and a tag for
 * plugins that are not enabled. Row clicks go to the listener the activity sets.
 */
package com.talnodex.ent_plugin.page.manage_center;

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

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.ent_plugin.data.data.PluginState;
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

class PluginListAdapter extends RecyclerView.Adapter<PluginListAdapter.PluginListViewHolder> {

    private final Context context;

    private final LayoutInflater inflater;

    /**
     * Owned by the adapter: callers' lists are copied in with addAll, so later changes to a passed
     * list do not reach it.
     */
    private final List<PluginInfo2> items = new ArrayList<>();

    // 点击事件
    private ItemClickListener<PluginInfo2> listener;

    // 关键字
    private String keyword;

    PluginListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setItems(List<PluginInfo2> items) {
        // A null argument is treated as empty, which clears the rows and still notifies.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<PluginInfo2> items) {
        if (items != null) {
            // For example, with 10 rows and a page of 5, this notifies an insert at 10 with count
            // 5, which is positions 10 to 14. A null page is ignored without any notification.
            int start = this.items.size();
            int count = items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(start, count);
        }
    }

    @Override
    public PluginListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_view_plugin_list, parent, false);
        return new PluginListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PluginListViewHolder holder, int position) {
        final PluginInfo2 pluginInfo = items.get(position);

        // 名称
        holder.tvName.setText(pluginInfo.getPluginName());

        // 图标
        ImageLoader.with(context)
                .load(pluginInfo.getIconUrl())
                .placeholder(R.drawable.default_image)
                .into(holder.ivIcon);

        // 介绍
        holder.tvDesc.setText(String.format(ResourceHelper.getString2(R.string.plugin_list_desc), pluginInfo.getInstallerName(),
                DateUtils2.formatDate(pluginInfo.getInstallTime())));

        // 未启用标签
        PluginState pluginState = pluginInfo.getStatus();
        // INACTIVATE and DISABLE show the not-enabled tag. Every other state hides it, which is
        // needed because recycled holders would otherwise keep a tag from an earlier row.
        if (pluginState == PluginState.INACTIVATE || pluginState == PluginState.DISABLE) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText(R.string.weiqiyong);
        } else {
            holder.tvStatus.setVisibility(View.GONE);
        }

        // 点击事件
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition(), pluginInfo);
                }
            }
        });
    }

    void setOnItemClickListener(ItemClickListener<PluginInfo2> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PluginListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_status)
        TextView tvStatus;

        PluginListViewHolder(View view) {
            super(view);
            // Fills the @BindView fields from this row's view so that onBindViewHolder can use
            // them.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 设置关键字
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
