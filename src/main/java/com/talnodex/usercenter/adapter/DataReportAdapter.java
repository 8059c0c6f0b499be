/*
 * Shows data report entries as icon tiles in a RecyclerView and opens the matching screen when one
 * is tapped. The adapter keeps its own copy of the entries. onCreateViewHolder inflates the fixed
 * row layout and gives each new holder the adapter's fragment. onBindViewHolder passes the entry
 * at that position to the holder, which fills the views and keeps the entry for its click handler.
 */
package com.talnodex.usercenter.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.config.ApiUrls;
import com.talnodex.datareport.activity.DataReportTemplateListActivity;
import com.talnodex.datareport.template.DataReportItem;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;

public class DataReportAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list. setItems copies into it, so later changes to the caller's list
     * are not seen. getItems hands out this live list, and editing it directly sends no change
     * notice.
     */
    private final List<DataReportItem> items = new ArrayList<>();

    @LayoutRes
    private int layoutRes = R.layout.work_item_layout;

    /**
     * Each holder gets this value in createItemViewHolder, so set it before the first holders are
     * created. Holders made earlier keep the value they were given.
     */
    private Fragment fragment;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * @return the items
     */
    public List<DataReportItem> getItems() {
        return items;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setItems(List<DataReportItem> items) {
        this.items.clear();
        this.items.addAll(items);
        // Notifies the range from 0 to the new size; with an empty list that range has length
        // zero.
        notifyItemRangeChanged(0, this.items.size());
    }

    public ViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        ViewHolder vh = new ViewHolder(view);
        vh.setFragment(this.fragment);
        return vh;
    }

    public void bindViewHolder(ViewHolder vh, int position) {
        vh.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_img)
        ImageView mIconImg;

        @BindView(R.id.icon_tips)
        TextView mIconTips;

        @BindView(R.id.icon_desc)
        TextView mIconDesc;

        DataReportItem item;
        Fragment fragment;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Type 2 opens the template list screen with the entry's name and its id as a string. Type
         * 1 opens a template-edit URL built from the id through PluginManager. Any other type does
         * nothing. Both branches use the fragment given to this holder at creation, so that
         * fragment must be set.
         */
        @OnClick(R.id.layout_item)
        public void onClick(View view) {
            if (item.getType() == 2) {
                DataReportTemplateListActivity.start(fragment, null, item.getName(), item.getId() + "", null, false, 1);
            } else if (item.getType() == 1) {
                PluginManager.openUrl(
                        fragment.getActivity(),
                        ApiUrls.getTemplateEditWithReportUrl(item.getId() + "", "visit", 1, null, null));
            }
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Keeps the entry for onClick, shows its name and lets the entry draw its own icon. The
         * badge view is always hidden and the text color is fixed, unlike in WorkItemAdapter.
         */
        public void bind(DataReportItem item) {
            this.item = item;
            Context context = mIconDesc.getContext();
            mIconDesc.setText(item.getName());

            item.showIcon(mIconImg);

            mIconTips.setVisibility(View.GONE);
            mIconDesc.setTextColor(ContextCompat.getColor(context, R.color.content_text));
        }
    }
}
