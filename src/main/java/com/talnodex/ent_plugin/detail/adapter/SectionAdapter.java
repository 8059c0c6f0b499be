/*
 * Shows a sectioned text list in which each item's type picks its row style: main title, secondary
 * title or body content. The view type comes from the item, a matching layout is inflated for it,
 * and bindViewHolder writes the item's text to the text view for that type. The holder looks up
 * all three text views, and only the one matching the type is written to.
 */
package com.talnodex.ent_plugin.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.ent_plugin.detail.model.ContentItem;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

public class SectionAdapter extends BaseListAdapter<ContentItem> {
    public SectionAdapter(Context context, List<ContentItem> datas) {
        super(context, datas);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type becomes the view type, so rows of different kinds are not recycled into
        // each other.
        return getItems().get(position).getType();
    }

    @Override
    public int getLayoutRes(int position) {
        // 1 maps to the main-title layout, 2 to the other-title layout, and any other value to the
        // content layout.
        return position == 1 ? R.layout.item_use_plugin_main_title :
                (position == 2 ? R.layout.item_use_plugin_other_title : R.layout.item_use_plugin_content);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType, ViewGroup parent) {
        return new SectionHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder commonHolder, final int position, int type) {
        SectionHolder holder = (SectionHolder) commonHolder;
        ContentItem item = getItems().get(position);

        // Type 1 and type 2 are the same values that select the layouts; any other type is treated
        // as content, matching the default layout.
        if (type == 1) {
            holder.mainTitleTv.setText(item.getContent());
        } else if (type == 2) {
            holder.otherTitleTv.setText(item.getContent());
        } else {
            holder.contentTv.setText(item.getContent());
        }
    }

    public static class SectionHolder extends RecyclerView.ViewHolder {

        public final TextView mainTitleTv;
        public final TextView otherTitleTv;
        public final TextView contentTv;

        public SectionHolder(View itemView) {
            super(itemView);

            mainTitleTv = (TextView) itemView.findViewById(R.id.main_title_tv);
            otherTitleTv = (TextView) itemView.findViewById(R.id.other_title_tv);
            contentTv = (TextView) itemView.findViewById(R.id.content_tv);
        }

    }
}
