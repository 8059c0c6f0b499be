/*
 * Adapts one page of FunctionItem entries to a RecyclerView, showing each item's icon resource and
 * title in an item_function_column row. There is only one view type, so every holder comes from
 * createItemViewHolder and the cast in onBindViewHolder holds. Binding runs ClickableAdapter's own
 * onBindViewHolder first, then fills in the icon and label.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.message_chatting.chatting.interact.function_column.FunctionItem;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class FunctionColumnAdapter extends ClickableAdapter {

    /**
     * May be null, which getItemCount treats as zero items; the list passed to the constructor is
     * kept as given.
     */
    List<FunctionItem> items;

    // Forward the generic holder callbacks to the typed versions below.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public FunctionColumnAdapter(List<FunctionItem> item) {
        this.items = item;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Always 0, because every position uses the same item layout.
        return 0;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function_column, parent, false);
        return new ItemViewHolder(view);
    }


    public void bindItem(ItemViewHolder holder, int position) {
        // Runs ClickableAdapter's own binding for this holder before the item's fields are filled
        // in.
        super.onBindViewHolder(holder, position);
        FunctionItem item = items.get(position);
        holder.icon.setImageResource(item.getIconRes());
        holder.label.setText(item.getTitle());
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        public ItemViewHolder(View view) {
            super(view);
            // Looks up both views once per holder, so binding does not search the layout again for
            // each position.
            icon = (ImageView) view.findViewById(R.id.image);
            label = (TextView) view.findViewById(R.id.desc);
        }
    }

}
