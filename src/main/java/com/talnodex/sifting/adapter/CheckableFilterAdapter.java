/*
 * Shows a list of filter items as checkable rows and reports taps to a listener. Each row's box
 * image follows the item's check flag unless the item carries its own icon. Taps pass the row
 * position and the item to the registered OnItemSelectListener, which decides what to toggle. The
 * two clearing methods sort items by the value "0", the entry that stands for no restriction, and
 * change only flags, so rows show the new state when next bound.
 */
package com.talnodex.sifting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.sifting.entity.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 可单选的列表adapter
 */

public class CheckableFilterAdapter extends RecyclerView.Adapter<CheckableFilterAdapter.CheckViewHolder> {

    /**
     * Held by reference, not copied: setItems shares the caller's list, and getItems returns that
     * same object.
     */
    private List<FilterItem> items;
    private OnItemSelectListener listener;
    private LayoutInflater inflater;

    public void setOnItemClickListener(OnItemSelectListener listener){
        this.listener = listener;
    }

    public void setItems(List<FilterItem> items){
        this.items = items;
    }

    public List<FilterItem> getItems(){
        return this.items;
    }

    public CheckableFilterAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    /**
     * Unchecks every item except those whose value is "0", so a set of chosen levels can be
     * dropped while the "0" entry keeps its state. Assumes no item has a null value.
     */
    public void clearSelection(){
       for (FilterItem item : items) {
            if (!item.getValue().equals("0"))
                item.setIsCheck(false);
        }
    }

    /**
     * 取消选中全部
     */
    public void uncheckDefault(){
        // Stops at the first "0" item, so any later "0" items keep their flag.
        for (FilterItem item : items) {
            if (item.getValue().equals("0")){
                item.setIsCheck(false);
                break;
            }
        }
    }

    @Override
    public CheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.customer_filter_fragment_item1, parent, false);
        CheckViewHolder checkViewHolder = new CheckViewHolder(view);

        checkViewHolder.contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        checkViewHolder.titleText = (TextView) view.findViewById(R.id.tv_sift_org_title);
        checkViewHolder.iconView = (ImageView) view.findViewById(R.id.imageview);

        return checkViewHolder;
    }

    @Override
    public void onBindViewHolder(CheckViewHolder holder, final int position) {

        FilterItem item = items.get(position);

        if (item.isCheck()){
            holder.iconView.setImageResource(R.drawable.checkbox_select);
        }else{
            holder.iconView.setImageResource(R.drawable.checkbox_normal);
        }

        // A nonzero icon replaces the box image, so such a row does not show its check state.
        if (item.getIcon() != 0){
            holder.iconView.setImageResource(item.getIcon());
        }

        holder.titleText.setText(item.getName());

        // The listener uses the position captured at bind time and reads the item from the list at
        // click time.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(v, position, items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemSelectListener{
        void onItemClick(View v, int position, FilterItem item);
    }

    class CheckViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout contentLayout;
        ImageView iconView;
        TextView titleText;

        public CheckViewHolder(View itemView) {
            super(itemView);
        }
    }
}
