/*
 * Shows filter entries as RecyclerView rows with a name and a label, and reports a tap on a row's
 * inner layout to the listener with that row's position. Each holder keeps the position from its
 * last bind, and its click handler reports that stored value. setFilters and removeFilter change
 * the list without calling any notify method.
 */
package com.talnodex.deprecated._customernew.adapter;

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

public class CustomerFilterAdapter extends RecyclerView.Adapter<CustomerFilterAdapter.FilterHolder> {

    private List<FilterItem> filters = null;
    private FilterItemClickListener listener;
    private LayoutInflater inflater;

    public CustomerFilterAdapter(Context context){
        inflater = LayoutInflater.from(context);
        // Starts empty so getItemCount and onBindViewHolder work before setFilters is called.
        filters = new ArrayList<>();
    }

    public List<FilterItem> getFilters() {
        return filters;
    }

    public void setFilters(List<FilterItem> filters) {
        this.filters = filters;
    }

    public void removeFilter(int position){
        // Later entries shift down: removing position 1 from [A, B, C] leaves [A, C], while
        // holders keep the positions stored at their last bind until they are rebound.
        filters.remove(position);
    }

    public void setListener(FilterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.customer_filter_item, parent, false);
        FilterHolder holder = new FilterHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        // Stored for onClick, which has no other way to know which entry this holder shows.
        holder.position = position;
        holder.nameView.setText(filters.get(position).getName());
        holder.labelView.setText(filters.get(position).getLabel());
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView labelView;
        TextView nameView;
        LinearLayout layout;
        int position;

        public FilterHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_item_layout);
            labelView = (TextView) itemView.findViewById(R.id.tv_label);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);

            // Only the inner layout takes clicks, so taps elsewhere on the item view are not
            // reported.
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener != null){
                listener.onItemClick(position);
            }
        }
    }

    public interface FilterItemClickListener{
        void onItemClick(int position);
    }
}
