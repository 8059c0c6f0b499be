/*
 * Lists recommended plugins by name and short description, with two tap targets per row. The
 * install button always opens the install screen, whatever the plugin's install state. A tap
 * anywhere else on the row is passed to the item click listener from the base adapter, if one is
 * set. No icon is loaded, although the holder looks up the image view.
 */
package com.talnodex.ent_plugin.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ent_plugin.detail.model.RecommendPlugin;
import com.talnodex.ent_plugin.page.install.PluginInstallActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

public class RecommendClickAdapter extends BaseListAdapter<RecommendPlugin> {
    public RecommendClickAdapter(Context context, List<RecommendPlugin> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_pluginin_recommend;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType, ViewGroup parent) {
        return new RecommendClickHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder commonHolder, final int position, int type) {
        RecommendClickHolder holder = (RecommendClickHolder) commonHolder;
        final RecommendPlugin plugin = getItems().get(position);

        holder.nameView.setText(plugin.getPluginName());
        holder.descView.setText(plugin.getShortDesc());

        // Concatenating with an empty string turns the plugin id into the String the install
        // screen takes; this listener is replaced on every bind, so recycled rows never keep an
        // old plugin.
        holder.installView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PluginInstallActivity.start((Activity) context, 0, ""+plugin.getPluginId());
            }
        });
        // The position is the one captured at bind time, so if the list changes without a rebind,
        // the listener reports a stale index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, plugin);
                }
            }
        });
    }

    public static class RecommendClickHolder extends RecyclerView.ViewHolder {
        public final View itemView;

        public final ImageView iconView;
        public final TextView nameView;
        public final TextView descView;
        public final TextView installView;

        public RecommendClickHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            iconView = (ImageView) itemView.findViewById(R.id.recommend_iv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            descView = (TextView) itemView.findViewById(R.id.desc_tv);
            installView = (TextView) itemView.findViewById(R.id.install_tv);
        }

    }
}
