/*
 * Binds one image with a caption per item in a recycler list, using the same row layout at every
 * position.
 */
package com.talnodex.ent_plugin.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ent_plugin.detail.model.DisplayItem;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

public class DisplayAdapter extends BaseListAdapter<DisplayItem> {
    public DisplayAdapter(Context context, List<DisplayItem> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutRes(int position) {
        // Every position uses this one layout, so there is only one kind of holder.
        return R.layout.item_pluginin_display;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType, ViewGroup parent) {
        return new DisplayHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder commonHolder, final int position, int type) {
        DisplayHolder holder = (DisplayHolder) commonHolder;
        DisplayItem item = getItems().get(position);

        // The placeholder shows while the image loads, and also when it can't be loaded.
        ImageLoader.with(context).load(item.getImgUrl()).placeholder(R.drawable.default_image).into(holder.image);
        holder.text.setText(item.getTextDesc());
    }

    public static class DisplayHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text;

        public DisplayHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.diapay_iv);
            text = (TextView) itemView.findViewById(R.id.diapay_tv);
        }

    }
}
