/*
 * Shows a list of NoPluginItem rows in a RecyclerView. setData replaces the adapter's own list and
 * triggers a full refresh, and each row's holder gets its icon, title and content from the item at
 * its position.
 */
package com.talnodex.ent_plugin.page.market;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ent_plugin.data.entity.NoPluginItem;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class NoPluginAdapter extends RecyclerView.Adapter<NoPluginAdapter.NoPluginViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Owned by the adapter. Passed lists are copied into it, so later changes to a caller's list
     * show only after another setData.
     */
    private final List<NoPluginItem> items;

    NoPluginAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = new ArrayList<>();
    }

    public void setData(List<NoPluginItem> list) {
        // A null list clears the rows instead of failing.
        this.items.clear();
        if (list != null) {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public NoPluginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.view_plugin_market_no_plugin_item, parent, false);
        return new NoPluginViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoPluginViewHolder holder, int position) {
        NoPluginItem item = items.get(position);
        holder.ivImage.setImageDrawable(item.getIcon());
        holder.tvTitle.setText(item.getTitle());
        holder.tvContent.setText(item.getContent());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class NoPluginViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;

        NoPluginViewHolder(View itemView) {
            super(itemView);
            // Binds the three row views once per holder; they are then reused across
            // onBindViewHolder calls.
            ButterKnife.bind(this, itemView);
        }
    }

}
