/*
 * Shows the titles of customer column entries as a list, one row per entry. onCreateViewHolder and
 * onBindViewHolder delegate to inflateHolder and bindItem. The list passed in is read live, so
 * whoever changes it must notify the adapter.
 */
package com.talnodex.customer.column.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.customer.column.entity.CustomerColumnInfo;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class SelectedColumnAdapter extends ClickableAdapter {

    private List<CustomerColumnInfo> items;

    public SelectedColumnAdapter(List<CustomerColumnInfo> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder) holder, position);
    }

    public ItemHolder inflateHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.share_choosed_item, viewGroup, false);
        return new ItemHolder(inflate);
    }

    /**
     * The base class binding runs before the title is set. The position must lie within the list.
     */
    public void bindItem(ItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CustomerColumnInfo info = items.get(position);
        holder.title.setText(info.getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        public ItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }
}
