/*
 * Shows filter items as checkable rows whose icon and title colour follow each item's isCheck
 * flag. Each row's tag carries its FilterItem, and one shared click listener handles every row.
 * The adapter never toggles checks itself; it only reads them while binding and clears them in
 * clearSelection, leaving toggling to the listener. The item list is held by reference, so the
 * owner's edits show after a notify.
 */
package com.talnodex.product.productfilter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.sifting.entity.FilterItem;
import com.talnodex.mgm.jdy.R;

import java.util.List;

class FilterItemAdapter extends RecyclerView.Adapter<FilterItemAdapter.ItemViewHolder> {

    private LayoutInflater inflater;

    private List<FilterItem> items;

    private Context context;

    private View.OnClickListener itemClickListener;

    public FilterItemAdapter(Context context, List<FilterItem> items) {
        this.items = items;
        // The context is kept for the colour lookups in onBindViewHolder.
        this.context = context;
        initInflater();
    }

    private void initInflater() {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Unchecks every item of the shared list in place, so the owner's list changes too, then
     * redraws.
     */
    public void clearSelection() {
        for (FilterItem item : items) {
            item.setIsCheck(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.customer_filter_fragment_item1, parent, false);
        final ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        itemViewHolder.contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        itemViewHolder.titleView = (TextView) view.findViewById(R.id.tv_sift_org_title);
        itemViewHolder.iconView = (ImageView)view.findViewById(R.id.imageview);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        FilterItem item = items.get(position);
        if (item.isCheck()) {
            holder.iconView.setImageResource(R.drawable.checkbox_select);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.main_red));
        } else {
            holder.iconView.setImageResource(R.drawable.checkbox_normal);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.tabbar_text_select));
        }
        // A non-zero icon replaces the checkbox drawable and forces the tabbar_text_nor colour
        // whatever the check state; a checked item with an icon therefore shows neither
        // checkbox_select nor main_red.
        if (item.getIcon() != 0){
            holder.iconView.setImageResource(item.getIcon());
            holder.titleView.setTextColor(context.getResources().getColor(R.color.tabbar_text_nor));
        }
        holder.titleView.setText(item.getName());
        holder.contentLayout.setTag(item);
        // The listener is attached only if it is set when the row is bound; rows bound earlier get
        // it on their next bind.
        if (itemClickListener != null) {
            holder.contentLayout.setOnClickListener(itemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return items == null ? 0 : items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout contentLayout;
        TextView titleView;
        ImageView iconView;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
