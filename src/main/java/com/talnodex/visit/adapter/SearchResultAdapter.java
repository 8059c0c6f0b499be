/*
 * Shows customer search results as rows with a name and an address, and reports row taps through
 * its own ItemClickListener. The adapter itself is set as the click handler on each row when the
 * row is created. bindViewHolder stores the row's position in the view tag, and onClick reads that
 * tag back to find the CustomerNavItem. The select image and the range text in the row layout are
 * always hidden.
 */
package com.talnodex.visit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.entity.CustomerNavItem;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;

    private List<CustomerNavItem> items;

    private SearchResultAdapter.ItemClickListener listener;

    public SearchResultAdapter(Context context, List<CustomerNavItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSearchViewHolder(parent, viewType);
    }

    public SearchResultAdapter.SearchViewHolder createSearchViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_search_list, parent, false);
        // One handler serves all rows, so the row identity has to come from the tag set in
        // bindViewHolder.
        convertView.setOnClickListener(this);
        return new SearchViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SearchResultAdapter.SearchViewHolder) holder, position);
    }

    public void bindViewHolder(SearchResultAdapter.SearchViewHolder holder, int position) {
        // A position at or beyond the list size leaves the row unchanged, including its old tag.
        if (items.size() > position) {
            holder.nameText.setText(items.get(position).getCustomerName());
            // A null or empty address shows a fixed placeholder string instead.
            if (items.get(position).getCustomerAddress() != null && !"".equals(items.get(position).getCustomerAddress())) {
                holder.addressText.setText(items.get(position).getCustomerAddress());
            } else {
                holder.addressText.setText(R.string.wudizhixinxi);
            }

            // onClick uses this tag to find the item, so it is set again on every bind to keep
            // recycled rows pointing at their current item.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Any exception while reading the tag or the item, such as a missing tag or a position
            // no longer in the list, is caught, and the click is dropped.
            try {
                int pos = (Integer) v.getTag();
                CustomerNavItem customer = items.get(pos);
                listener.onItemClick(v, pos, customer);
            } catch (Exception e) {

            }
        }
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        TextView nameText, addressText, rangeText;

        ImageView selectImage;

        public SearchViewHolder(View view) {
            super(view);
            this.itemView = view;

            nameText = (TextView) itemView.findViewById(R.id.tv_title);

            addressText = (TextView) itemView.findViewById(R.id.tv_address);

            selectImage = (ImageView) itemView.findViewById(R.id.poi_select_img);

            rangeText = (TextView) itemView.findViewById(R.id.poi_select_range);

            // These views exist in the shared row layout but are never shown by this adapter.
            selectImage.setVisibility(View.GONE);
            rangeText.setVisibility(View.GONE);

        }

    }

    public void setListener(SearchResultAdapter.ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {

        void onItemClick(View clickView, int position, CustomerNavItem obj);

    }
}
