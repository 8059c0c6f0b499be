/*
 * Lists recommended plugins with a round icon, name, short description and an install button. The
 * button's look and behaviour depend on whether the plugin is already installed. Only uninstalled
 * plugins get a click handler, which opens the install screen for that plugin id. The context
 * passed in must be an Activity, because the click handler casts it to one.
 */
package com.talnodex.ent_plugin.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.ent_plugin.page.install.PluginInstallActivity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

public class RecommendAdapter extends BaseListAdapter<PluginInfo2> {
    public RecommendAdapter(Context context, List<PluginInfo2> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_pluginin_recommend;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType, ViewGroup parent) {
        return new RecommendHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder commonHolder, final int position, int type) {
        RecommendHolder holder = (RecommendHolder) commonHolder;
        final PluginInfo2 info = getItems().get(position);

        // circleCrop crops the icon into a circle; the placeholder covers loading and failures.
        ImageLoader.with(context).load(info.getIconUrl()).placeholder(R.drawable.default_image).circleCrop().into(holder.iconView);
        holder.nameView.setText(info.getPluginName());
        holder.descView.setText(info.getShortDesc());

        if (info.isInstalled()) {
            holder.installView.setText(ResourceHelper.getString2(R.string.yianzhuang));
            holder.installView.setBackgroundResource(R.drawable.shape_rect_stroke_gray_big);
            holder.installView.setTextColor(Color.parseColor("#999999"));
            // Holders are recycled, so the listener left from an uninstalled item that used this
            // holder must be removed here, or tapping installed plugins would still start an
            // install.
            holder.installView.setOnClickListener(null);
        } else {
            holder.installView.setText(ResourceHelper.getString2(R.string.anzhuang));
            holder.installView.setBackgroundResource(R.drawable.shape_rect_stroke_red_big);
            holder.installView.setTextColor(Color.parseColor("#e15151"));

            holder.installView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Casting the context means this adapter must be built with an Activity; any
                    // other Context throws ClassCastException on the first tap.
                    PluginInstallActivity.start((Activity) context, 0, info.getPluginId());
                }
            });
        }
    }

    public static class RecommendHolder extends RecyclerView.ViewHolder {
        public final View itemView;

        public final ImageView iconView;
        public final TextView nameView;
        public final TextView descView;
        public final TextView installView;

        public RecommendHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            iconView = (ImageView) itemView.findViewById(R.id.recommend_iv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            descView = (TextView) itemView.findViewById(R.id.desc_tv);
            installView = (TextView) itemView.findViewById(R.id.install_tv);
        }

    }
}
