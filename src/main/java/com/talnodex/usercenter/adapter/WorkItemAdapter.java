/*
 * Lays out work-panel entries as icon tiles with a name and an optional count badge, and passes
 * taps to the entry itself. The host sets the fragment and, if wanted, the layout before holders
 * are created, then supplies entries through setItems. updateBadges later changes the counts on
 * entries with three fixed ids and redraws everything. Each holder keeps the entry it last bound
 * so its click handler can reach it.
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

import com.talnodex.lib.common.utils.ObjectCompareUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.module.entity.ShowMoreWorkItem;
import com.talnodex.work.entity.WorkItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作面板的展示方式
 */

public class WorkItemAdapter extends RecyclerView.Adapter {

    private final List<WorkItem> items = new ArrayList<>();

    @LayoutRes
    private int layoutRes = R.layout.work_item_layout;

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
    public List<WorkItem> getItems() {
        return items;
    }

    public void setFragment(Fragment fragment) {
        // Each holder gets this value in createItemViewHolder, so set it before the first holders are
        // created. Holders made earlier keep the value they were given.
        this.fragment = fragment;
    }

    /**
     * Read only in createItemViewHolder, so holders that are already inflated keep the old layout.
     */
    public void setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Copies the entries into the adapter's own list and redraws every row, so the new size may
     * differ from the old one.
     */
    public void setItems(List<WorkItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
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

    /**
     * Sets the count on each entry whose id matches one of three fixed ids; entries with other ids
     * keep their counts. Each matched entry takes only its own argument: updateBadges(3, 0, 12)
     * gives 3 to M_ANNOUNCEMENT, 0 to M_JOURNEL and 12 to M_APPROVAL. The refresh after the loop
     * is what makes the new badges appear.
     */
    public void updateBadges(int announcement, int reportNum, int approvalNum) {
        for (WorkItem item : items) {
            if (ObjectCompareUtils.areEqual(item.getId(),"M_ANNOUNCEMENT"))
                item.setNum(announcement);
            if (ObjectCompareUtils.areEqual(item.getId(),"M_JOURNEL"))
                item.setNum(reportNum);
            if (ObjectCompareUtils.areEqual(item.getId(),"M_APPROVAL"))
                item.setNum(approvalNum);
        }
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_img)
        ImageView mIconImg;

        @BindView(R.id.icon_tips)
        TextView mIconTips;

        @BindView(R.id.icon_desc)
        TextView mIconDesc;

        WorkItem item;
        Fragment fragment;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.layout_item)
        public void onClick(View view) {
            // A show-more entry gets the fragment given at creation; every other entry gets only
            // the tapped view's context.
            if (item instanceof ShowMoreWorkItem) {
                item.onItemClick(fragment);
            } else {
                item.onItemClick(view.getContext());
            }
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public void bind(WorkItem item) {
            this.item = item;
            Context context = mIconDesc.getContext();
            mIconDesc.setText(item.getName());

            item.showIcon(mIconImg);

            // 标记说明
            mIconTips.setVisibility(View.VISIBLE);
            // A count of 99 or more shows a fixed string resource instead of the number. A count
            // from 1 to 98 shows the digits, and zero or a negative count hides the badge. For
            // example, 5 shows "5" and 120 shows the resource text.
            int num = item.getNum();
            if (num >= 99) {
                mIconTips.setText(R.string.personal_center_more_then_99);
            } else if (num > 0 && num < 99) {
                mIconTips.setText(String.valueOf(num));
            } else {
                mIconTips.setVisibility(View.GONE);
            }

            mIconImg.setEnabled(!item.isEnabled());
            mIconDesc.setTextColor(ContextCompat.getColor(context, item.isEnabled() ? R.color.hint_color : R.color.content_text));
        }
    }
}
