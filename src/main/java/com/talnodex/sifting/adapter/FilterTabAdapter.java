/*
 * Shows filter groups as a vertical list of tabs. The one selected tab gets a white background and
 * a visible divider, while the others get the new_bg_color background and no divider. A tap
 * records its position as the selection and passes the position and group to the
 * OnTabClickListener, with null in place of the view. uncheckItem reaches into every group's items
 * to clear a condition's check flag across all tabs.
 */
package com.talnodex.sifting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.sifting.entity.FilterGroup;
import com.talnodex.sifting.entity.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选组adapter
 */

public class FilterTabAdapter extends RecyclerView.Adapter<FilterTabAdapter.TabViewHolder> {

    private List<FilterGroup> groups;
    private OnTabClickListener listener;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first tab is highlighted before any tap.
     */
    private int selectedPosition;

    public void setOnTabClickListener(OnTabClickListener listener){
        this.listener = listener;
    }

    public List<FilterGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<FilterGroup> groups){
        this.groups = groups;
    }

    public FilterTabAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
        this.groups = new ArrayList<>();
    }

    public interface OnTabClickListener{
         void onTabClick(View v, int position, FilterGroup group);
    }

    /**
     * 取消选中该筛选项
     * @param item
     */
    public void uncheckItem(FilterItem item){
        // Does not stop at the first match: every equal item in every group is unchecked. Each
        // group's item list must be non-null.
        for (FilterGroup group : groups) {
            List<FilterItem> items = group.getSiftItems();
            for (FilterItem fi : items){
                if (fi.equals(item)){
                    fi.setIsCheck(false);
                }
            }
        }
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.customer_filter_fragment_item, parent, false);
        TabViewHolder viewHolder = new TabViewHolder(itemView);
        viewHolder.nameText = (TextView) itemView.findViewById(R.id.textview);
        viewHolder.divider = itemView.findViewById(R.id.view_line);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {

        holder.nameText.setText(groups.get(position).getName());

        if (selectedPosition == position){
            holder.nameText.setBackgroundResource(R.color.white);
            holder.divider.setVisibility(View.VISIBLE);
        }else {
            holder.nameText.setBackgroundResource(R.color.new_bg_color);
            holder.divider.setVisibility(View.GONE);
        }

        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only the field changes here; the highlight moves when rows are next bound.
                selectedPosition = position;
                if(listener != null){
                    // The position comes from bind time, so the group is looked up in the current
                    // list when the tab is tapped.
                    listener.onTabClick(null, position, groups.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    class TabViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        View  divider;

        public TabViewHolder(View itemView) {
            super(itemView);
        }
    }

}
