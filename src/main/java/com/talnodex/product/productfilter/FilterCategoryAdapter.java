/*
 * Shows filter groups as a single-choice list. The row at selectedPosition gets a white background
 * and a visible line, and every other row gets new_bg_color with the line hidden. A tap moves the
 * selection, redraws every row, then forwards the click to the listener, with the row's
 * FilterGroup in the view's tag. The group list is held by reference, so the owner edits it and
 * then notifies the adapter.
 */
package com.talnodex.product.productfilter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.sifting.entity.FilterGroup;
import com.talnodex.mgm.jdy.R;

import java.util.List;

class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryAdapter.CategoryViewHolder>{

    private LayoutInflater inflater;

    /**
     * Starts at 0, so the first group is highlighted before any tap.
     */
    private int selectedPosition=0;

    private View.OnClickListener clickListener;

    private List<FilterGroup> groups;

    public FilterCategoryAdapter(Context context, List<FilterGroup> groups){
        inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    public void setOnItemClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged for the highlight to move.
     */
    public void setSelectedPosition(int pos){
        selectedPosition = pos;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.customer_filter_fragment_item,parent,false);
        CategoryViewHolder viewHolder = new CategoryViewHolder(view);
        viewHolder.nameView = (TextView) view.findViewById(R.id.textview);
        viewHolder.lineView = view.findViewById(R.id.view_line);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        holder.nameView.setText(groups.get(position).getName());
        if(selectedPosition==position){
            holder.nameView.setBackgroundResource(R.color.white);
            holder.lineView.setVisibility(View.VISIBLE);
        }else{
            holder.nameView.setBackgroundResource(R.color.new_bg_color);
            holder.lineView.setVisibility(View.GONE);
        }
        // The tag lets the click listener read the tapped group straight from the view.
        holder.nameView.setTag(groups.get(position));
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is still current because notifyDataSetChanged
                // rebinds every row.
                selectedPosition = position;
                // refresh so the new selection is highlighted
                notifyDataSetChanged();
                // There is no null check, so setOnItemClickListener must be called before any row
                // can be tapped.
                clickListener.onClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return groups == null? 0 : groups.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;
        View lineView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
