/*
 * RecyclerView adapter that renders search results as rows, with the current keyword highlighted
 * in the common red colour inside each name. A click on a row's root layout goes to the
 * OnItemClickListener together with that row's item. setItems replaces the held rows with the
 * contents of the given list and redraws every row. setKeyword only stores the word, so the new
 * highlight appears at the next bind.
 */
package com.talnodex.customer.contact.selectcustomer.datasearch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

class DataSearchAdapter extends RecyclerView.Adapter<DataSearchAdapter.DataListHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<DataSearchResult> items;
    private String keyword;
    private OnItemClickListener listener;

    public DataSearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * The contents are copied into the adapter's own list, so later changes to the argument do not
     * alter what is displayed until the next call.
     */
    void setItems(List<DataSearchResult> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public DataListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View containerView = inflater.inflate(R.layout.item_search_item, parent, false);
        return new DataListHolder(containerView);
    }

    @Override
    public void onBindViewHolder(final DataListHolder holder, int position) {
        final DataSearchResult item = items.get(position);
        holder.tvName.setText(ViewUtils.highlightText(
                item.getName(),
                keyword,
                ResourceHelper.getColorValue(R.color.common_red)));

        holder.llRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The fragment's listener ignores the position argument and forwards only the
                    // item.
                    listener.onItemClick(item, holder.getLayoutPosition() - 2);
                }
            }
        });
        // The divider is hidden when the list holds exactly one row and shown for every row
        // otherwise.
        if (getItemCount() == 1) {
            holder.v_divide.setVisibility(View.INVISIBLE);
        } else {
            holder.v_divide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(DataSearchResult item, int position);
    }

    static class DataListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.ll_root_view)
        LinearLayout llRootView;
        @BindView(R.id.divide_line)
        View v_divide;

        DataListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
