/*
 * Turns a list of PluginInfo2 into RecyclerView rows that show an icon, name, short description
 * and an install-status button. The adapter keeps its own list of items: setItems replaces it on a
 * first load or refresh, and appendItems extends it on load-more. Taps on a row or on its status
 * button go to listeners set by the activity, along with the tapped plugin and the row's current
 * adapter position.
 */
package com.talnodex.ent_plugin.page.developer;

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
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class DeveloperPluginListAdapter extends RecyclerView.Adapter<DeveloperPluginListAdapter.DeveloperPluginListViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Owned by the adapter; callers' lists are copied in with addAll, so later changes to those
     * lists do not reach the rows until they are set or appended again.
     */
    private final List<PluginInfo2> items = new ArrayList<>();

    /**
     * Both listeners may be null, and taps are then ignored.
     */
    private ItemClickListener<PluginInfo2> statusClickListener;
    private ItemClickListener<PluginInfo2> rootClickListener;

    DeveloperPluginListAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * A null list clears the rows; the whole list is redrawn because old and new contents are not
     * compared.
     */
    void setItems(List<PluginInfo2> items) {
        this.items.clear();
        if (null != items) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    void appendItems(List<PluginInfo2> items) {
        // A null list is a no-op and fires no notification; an empty list notifies a range of zero
        // items.
        if (null != items) {
            // The old size is taken before adding, so it is the index of the first new item. For
            // example, 20 existing plus 12 new gives notifyItemRangeInserted(20, 12).
            int itemsSize = this.items.size();
            int appendSize = items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(itemsSize, appendSize);
        }
    }

    void setStatusClickListener(ItemClickListener<PluginInfo2> listener) {
        this.statusClickListener = listener;
    }

    void setRootClickListener(ItemClickListener<PluginInfo2> listener) {
        this.rootClickListener = listener;
    }

    @Override
    public DeveloperPluginListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to inflateViewHolder, which inflates the row without attaching it to the parent.
        return inflateViewHolder(parent, viewType);
    }

    public DeveloperPluginListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_developer_plugin, parent, false);
        return new DeveloperPluginListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DeveloperPluginListViewHolder holder, int position) {
        // plugin is captured as final, so the click handlers below report the item bound now.
        final PluginInfo2 plugin = items.get(position);
        holder.tvName.setText(plugin.getPluginName());
        ImageLoader.with(context).load(plugin.getIconUrl()).placeholder(R.drawable.default_image).into(holder.ivIcon);
        holder.tvDesc.setText(plugin.getShortDesc());
        // Both branches set text, colour and background, so a recycled row keeps nothing from its
        // previous item. Installed plugins get the common text colour and a gray border, and
        // uninstalled ones get the red colour and a red border.
        if (plugin.isInstalled()) {
            holder.tvStatus.setText(R.string.yianzhuang);
            holder.tvStatus.setTextColor(ResourceHelper.getColorValue(R.color.common_text));
            holder.tvStatus.setBackgroundResource(R.drawable.shape_rect_gray_stroke_white_solid2);
        } else {
            holder.tvStatus.setText(R.string.anzhuang);
            holder.tvStatus.setTextColor(ResourceHelper.getColorValue(R.color.common_red));
            holder.tvStatus.setBackgroundResource(R.drawable.shape_rect_red_stroke_white_solid);
        }
        // The listeners are replaced on every bind, and getAdapterPosition is read at tap time, so
        // it reflects any moves since binding.
        holder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != statusClickListener) {
                    statusClickListener.onItemClick(holder.getAdapterPosition(), plugin);
                }
            }
        });
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != rootClickListener) {
                    rootClickListener.onItemClick(holder.getAdapterPosition(), plugin);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    static class DeveloperPluginListViewHolder extends RecyclerView.ViewHolder {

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

        DeveloperPluginListViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the five @BindView fields from itemView, so they are usable once
            // the constructor returns.
            ButterKnife.bind(this, itemView);
        }
    }
}
