/*
 * Shows a vertical list of work records, each row a CustomerWorkViewHolder with a title view, a
 * collapsible container wrapping a nested list of the record's entries, a see-more control and a
 * divider. The adapter stores four callbacks and hands them to each holder it creates in
 * onCreateViewHolder, so they should be set before the list first lays out rows. On each bind the
 * adapter first passes the total count to the holder. The holder then fills its title, swaps the
 * footer for plugin records, refills the list it shares with its WorkItemAdapter, and re-attaches
 * click and state listeners that report the bound position.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.customer.data.entity.TextStyle;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.layout.CollapsibleLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomerWorkAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * The adapter keeps this list object itself, not a copy, and reads it on every bind and count,
     * so callers change it and then notify the adapter.
     */
    private final List<WorkRecord> items;
    private final LayoutInflater inflater;

    /**
     * Passed to each holder, which sets it as the pool of its nested list's rows.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Handed to the WorkItemAdapter that each holder builds.
     */
    private RecyclerView.RecycledViewPool workItemViewPool;

    /**
     * These four are copied into each holder when it is created, so changing one later does not
     * reach holders that already exist.
     */
    private OnItemActionListener titleClickListener;
    private OnFollowClickListener seeMoreClickListener;
    private OnItemClickListener toggleListener;
    private ImageClickListener workItemListener;

    public CustomerWorkAdapter(Context context,
                               List<WorkRecord> items,
                               RecyclerView.RecycledViewPool recycledViewPool,
                               RecyclerView.RecycledViewPool workItemViewPool) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        this.recycledViewPool = recycledViewPool;
        this.workItemViewPool = workItemViewPool;
    }

    @Override
    public CustomerWorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_customer_work_record, parent, false);
        CustomerWorkViewHolder holder = new CustomerWorkViewHolder(context, view, recycledViewPool, workItemViewPool);
        holder.setTitleClickListener(titleClickListener);
        holder.setSeeMoreClickListener(seeMoreClickListener);
        holder.setToggleListener(toggleListener);
        holder.setWorkItemListener(workItemListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((CustomerWorkViewHolder) holder, position);
    }

    /**
     * The count must be set before bind, because bind uses it to hide the divider on the last row.
     */
    public void onBindViewHolder(CustomerWorkViewHolder holder, int position) {
        holder.setItemCount(getItemCount());
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    public void setTitleClickListener(OnItemActionListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    public void setSeeMoreClickListener(OnFollowClickListener seeMoreClickListener) {
        this.seeMoreClickListener = seeMoreClickListener;
    }

    public void setToggleListener(OnItemClickListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public void setWorkItemListener(ImageClickListener workItemListener) {
        this.workItemListener = workItemListener;
    }


    /**
     * Called with the title view and the bound position when the title is clicked.
     */
    public interface OnItemActionListener {
        void onTitleClick(View view, int position);
    }

    /**
     * Called when see-more is clicked, with that view, the collapsible container and the bound
     * position.
     */
    public interface OnFollowClickListener {
        void onSeeMoreClick(View seeMore, CollapsibleLinearLayout content, int position);
    }

    /**
     * Called whenever the container reports a change of collapse state; it receives the container
     * and see-more views but no position.
     */
    public interface OnItemClickListener {
        void onToggle(CollapsibleLinearLayout content, View seeMore);
    }

    static class CustomerWorkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wtv_work_title)
        WorkTitleView etvWorkTitle;

        @BindView(R.id.cll_container)
        CollapsibleLinearLayout cllContainer;

        @BindView(R.id.ll_see_more)
        View llSeeMore;

        @BindView(R.id.rv_work_items)
        IRecyclerView rvWorkItems;

        @BindView(R.id.divider_line_title)
        View dividerLineTitle;

        private final Context context;
        private final View itemView;
        /**
         * This is the same list object the WorkItemAdapter reads, and bind clears and refills it
         * for each record.
         */
        private final List<WorkRecord.WorkRecordItem> workItems;
        private final WorkItemAdapter workItemAdapter;
        /**
         * A copy of the row's layout params taken at creation, used to restore the first row's
         * margins.
         */
        private final RecyclerView.LayoutParams defaultLayoutParams;
        private OnItemActionListener titleClickListener;
        private OnFollowClickListener seeMoreClickListener;
        private OnItemClickListener toggleListener;
        private ImageClickListener workItemListener;

        /**
         * The total number of rows in the outer list, set by the adapter before each bind.
         */
        private int itemCount;

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        CustomerWorkViewHolder(Context context, View itemView, RecyclerView.RecycledViewPool recycledViewPool, RecyclerView.RecycledViewPool workItemViewPool) {
            super(itemView);
            // Binding runs first so that the annotated views are non-null for the setup below.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            // The copy constructor keeps later setMargins calls on the live params from changing
            // these saved defaults.
            this.defaultLayoutParams = new RecyclerView.LayoutParams((RecyclerView.LayoutParams) itemView.getLayoutParams());
            this.context = context;
            this.workItems = new ArrayList<>();
            this.workItemAdapter = new WorkItemAdapter(context, workItems, workItemViewPool);
            // Keeps up to 10 off-screen nested rows before they are handed to the pool.
            rvWorkItems.setItemViewCacheSize(10);
            rvWorkItems.setIAdapter(workItemAdapter);
            // Makes the nested list move with the outer list instead of handling nested scrolling
            // itself.
            rvWorkItems.setNestedScrollingEnabled(false);
            rvWorkItems.setRecycledViewPool(recycledViewPool);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            // Returns nested children to the shared pool when the list is detached, so other
            // holders can reuse them.
            manager.setRecycleChildrenOnDetach(true);
            rvWorkItems.setLayoutManager(manager);
            cllContainer.setAutoExpand(true);
        }

        public void bind(final WorkRecord workRecord, final int position) {
            // Rows after the first get a top margin of dpToPx(0). The first row gets back the
            // margins saved at creation, because a recycled holder may carry params changed by an
            // earlier bind.
            if (position > 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.setMargins(0, ViewUtils.dpToPx(context, 0.0f), 0, 0);
                itemView.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.setMargins(defaultLayoutParams.leftMargin, defaultLayoutParams.topMargin,
                        defaultLayoutParams.rightMargin, defaultLayoutParams.bottomMargin);
                itemView.setLayoutParams(layoutParams);
            }
            // The divider shows on every row but the last. With 3 rows, positions 0 and 1 show it
            // and position 2 hides it.
            dividerLineTitle.setVisibility(position < itemCount - 1 ? View.VISIBLE : View.GONE);
            etvWorkTitle.setTitle(workRecord.getTitle());
            if (workRecord.isPlugin()) {
                etvWorkTitle.setType(workRecord.getPluginName());
                etvWorkTitle.setTypeBackground(R.drawable.bg_icon_schedule_visit_ii);
                // The footer is cleared on every bind because holders are recycled. Without this,
                // a holder bound to plugin records twice would stack two footers.
                rvWorkItems.getFooterContainer().removeAllViews();
                final View footerView = LayoutInflater.from(context).inflate(R.layout.view_customer_detail_work_recoed_plugin_item_footer, rvWorkItems, false);
                rvWorkItems.getFooterContainer().addView(footerView);
                TextView footerTextView = (TextView) footerView.findViewById(R.id.tv_footer);
                footerTextView.setText(workRecord.getFootText());
                // This fallback style of grey at 14sp, converted to pixels, is passed to
                // applyStyle together with the record's own footer style.
                TextStyle textStyle = new TextStyle();
                textStyle.setColor("#666666");
                textStyle.setFontSize(ViewUtils.spToPx(SOSApplication.getAppContext(), 14.0f));
                WorkRecordStyles.applyStyle(footerTextView, workRecord.getFootTextStyle(), textStyle);
            } else {
                etvWorkTitle.setType(WorkRecordStyles.getTextFor(workRecord.getType()));
                etvWorkTitle.setTypeBackground(WorkRecordStyles.getIconFor(workRecord.getType()));
                // Non-plugin records drop any footer left over from an earlier plugin bind.
                rvWorkItems.getFooterContainer().removeAllViews();
            }
            etvWorkTitle.setSubtitle(workRecord.getSubTitle());
            etvWorkTitle.setTime(workRecord.getTime());
            List<WorkRecord.WorkRecordItem> content = workRecord.getContent();
            // addAll throws if getContent returns null, so each record needs a content list, even
            // an empty one.
            workItems.clear();
            workItems.addAll(content);
            workItemAdapter.notifyDataSetChanged();
            workItemAdapter.setListener(workItemListener);
            cllContainer.setCollapse(workRecord.isCollapsed());
            // See-more is shown only while the record is marked collapsed.
            llSeeMore.setVisibility(workRecord.isCollapsed() ? View.VISIBLE : View.GONE);
            // The listeners are replaced on every bind so that they report the position from this
            // bind and not one from a recycled use.
            llSeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (seeMoreClickListener != null) {
                        seeMoreClickListener.onSeeMoreClick(llSeeMore, cllContainer, position);
                    }
                }
            });
            etvWorkTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleClickListener != null) {
                        titleClickListener.onTitleClick(etvWorkTitle, position);
                    }
                }
            });
            // The state listener is also replaced on each bind, and it calls the toggle callback
            // only when one was set.
            cllContainer.setActionListener(new CollapsibleLinearLayout.ActionListener() {
                @Override
                public void onStateChanged(boolean collapse) {
                    if (toggleListener != null) {
                        toggleListener.onToggle(cllContainer, llSeeMore);
                    }
                }
            });
        }

        void setTitleClickListener(OnItemActionListener titleClickListener) {
            this.titleClickListener = titleClickListener;
        }

        void setSeeMoreClickListener(OnFollowClickListener seeMoreClickListener) {
            this.seeMoreClickListener = seeMoreClickListener;
        }

        void setToggleListener(OnItemClickListener toggleListener) {
            this.toggleListener = toggleListener;
        }

        void setWorkItemListener(ImageClickListener workItemListener) {
            this.workItemListener = workItemListener;
        }
    }

}
