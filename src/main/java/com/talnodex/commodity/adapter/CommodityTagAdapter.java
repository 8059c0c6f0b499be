/*
 * Lists commodity groups, each with a selection image and a label, and reports a tap on a row to
 * TagClickListener. setTags copies the given selections into a list that always exists, and
 * redraws. Binding shows selection only through the image's selected state and never changes it;
 * toggling and calling setTags again are left to the listener.
 */
package com.talnodex.commodity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.commodity.entity.TagSelection;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;

/**
 * 商品分组
 */
public class CommodityTagAdapter extends RecyclerView.Adapter<CommodityTagAdapter.ViewHolder> {

    private Context context;

    /**
     * This list is created in the constructor, so it is never null and getItemCount needs no null
     * check.
     */
    private ArrayList<TagSelection> tags;

    private TagClickListener listener;

    public CommodityTagAdapter(Context context) {
        this.context = context;
        this.tags = new ArrayList<>();
    }

    public void setListener(TagClickListener listener) {
        this.listener = listener;
    }

    public void setTags(ArrayList<TagSelection> tags) {
        // The list is cleared and refilled, not replaced, so later changes to the caller's list
        // are not seen. Passing null makes addAll throw.
        this.tags.clear();
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.list_item_commodity_tag, null);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TagSelection item = tags.get(position);
        // The selected state is what the image shows. The adapter changes it only from the model
        // when binding.
        holder.cbSelect.setSelected(item.isSelected());
        holder.tvLable.setText(item.getTag().getShowingTag());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The element is looked up when the tap happens, at the position captured when
                    // the row was bound.
                    listener.onTagClick(position, tags.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_select)
        ImageView cbSelect;
        @BindView(R.id.tv_lable)
        TextView tvLable;
        /**
         * This shadows the inherited itemView. Both refer to the same row view.
         */
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    public interface TagClickListener {
        void onTagClick(int position, TagSelection tag);
    }
}
