/*
 * Keeps the list of chosen filter conditions, shown as label and name rows, and lets callers add,
 * toggle or remove entries by value equality or by type. Every membership test goes through
 * FilterItem.equals, so that method decides what counts as a duplicate. Each holder remembers the
 * position it was last bound to and reports it on tap to the OnItemClickListener. The mutators
 * change only the list, so rows update when the adapter is next refreshed.
 */
package com.talnodex.sifting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.sifting.entity.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：适配器
 */

public class CustomerFilterAdapter extends RecyclerView.Adapter<CustomerFilterAdapter.CustomerViewHolder>

{
    private List<FilterItem> items = null;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public CustomerFilterAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    public List<FilterItem> getItems() {
        return items;
    }

    public void setItems(List<FilterItem> items) {
        this.items = items;
    }

    /**
     * When an equal entry is already present, the incoming item is marked checked but not added,
     * and the stored entry is left unchanged. Otherwise the item is appended with whatever check
     * flag it has.
     */
    public void addItem(FilterItem item){
        boolean itemExist = false;
        for (FilterItem fi : items) {
            if (fi.equals(item)){
                // 唯一性 并表示被选中
                item.setIsCheck(true);
                itemExist = true;
            }
        }

        if (!itemExist)
            items.add(item);
    }

    public FilterItem getItem(int position){
        return items.get(position);
    }

    public void removeItem(int position){
        items.remove(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Follows the item's own check flag: a checked item is added once if no equal entry exists,
     * and an unchecked item removes the first equal entry.
     */
    public void toggleItem(FilterItem item){
        if (item.isCheck()) {

            boolean itemExist = false;

            for (FilterItem fi : items) {
                if (fi.equals(item)) {
                    itemExist = true;
                }
            }

            if (!itemExist)
                items.add(item);
        } else {
            for (FilterItem fi : items) {
                if (fi.equals(item)){
                    // Returning right after the removal keeps the for-each iterator from advancing
                    // over the changed list, which would throw ConcurrentModificationException.
                    items.remove(fi);
                    return;
                }
            }
        }
    }

    /**
     * 删除type
     * @param type
     */
    public void removeItemsOfType(String type){
        // Walking from the end means a removal never shifts an index still to be visited. For
        // [A,B], both of the given type, i=1 removes B and then i=0 removes A. A forward loop
        // would skip B.
        for (int i= items.size()-1; i>=0; i--) {
            FilterItem item = items.get(i);
            if (item.getType().equals(type)) {
                items.remove(i);
            }
        }
    }

    public void clearItems(){
        this.items.clear();
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.customer_filter_item, parent, false);

        CustomerViewHolder customerViewHolder = new CustomerViewHolder(itemView);

        return customerViewHolder;
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, int position) {
        // The position saved here is what onClick reports, so it is the index from the latest
        // bind.
        holder.position = position;
        holder.nameView.setText(items.get(position).getName());
        holder.labelView.setText(items.get(position).getLabel());
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CustomerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView labelView;
        TextView nameView;
        LinearLayout itemLayout;

        int position;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_layout);
            this.labelView = (TextView) itemView.findViewById(R.id.tv_label);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);

            this.itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

           if (listener != null){
               listener.onItemClick(this.position);
           }
        }
    }
}
