/*
 * Supplies the rows of the module list, showing each WorkItem's icon and name. A shared mode value
 * decides whether a row opens its module on tap or shows a cover for sorting. Rows use one layout
 * and a ViewHolder that reads the adapter's type when bound, so setType rebinds every row to
 * switch mode. Drag reordering enters through moveItem, which edits the inherited items list in
 * place, and calculateDiff matches items by id when the list is refreshed.
 */
package com.talnodex.usercenter.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.BaseRecyclerAdapter;
import com.talnodex.common.adapter.ListDiffCallback;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.entity.WorkItem;

import java.util.List;

public class AllModuleAdapter extends BaseRecyclerAdapter {

    /**
     * NORMAL or EDIT as set by setType; read by every ViewHolder during bind.
     */
    @AllModuleActivity.Type
    private int type;

    private ItemTouchHelper itemTouchHelper;

    public AllModuleAdapter(Context context) {
        super(context);
    }

    void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.work_item_layout_edited;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return newViewHolder(parent, itemView, viewType);
    }

    /**
     * Protected hook, so a subclass can supply a different holder while createViewHolder stays the
     * same.
     */
    protected ViewHolder newViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item, int position) {
        bindItem((ViewHolder) viewHolder, (WorkItem) item, position);
    }

    protected void bindItem(ViewHolder viewHolder, WorkItem workItem, int position) {
        viewHolder.bind(workItem);
    }

    @Override
    protected ListDiffCallback calculateDiff(List oldList, List newList) {
        return new ListDiffCallback<WorkItem>(oldList, newList) {
            @Override
            protected boolean isSameItem(WorkItem oldItem, WorkItem newItem) {
                return oldItem.getId().equals(newItem.getId());
            }

            @Override
            protected boolean isSameContent(WorkItem oldItem, WorkItem newItem) {
                // Content is always reported equal, so a refresh only inserts, removes or moves
                // rows and does not redraw a row whose id is unchanged.
                return true;
            }
        };
    }

    void moveItem(int from, int to) {
        // Remove then insert shifts the rows in between, e.g. [A, B, C] with from 0 and to 2
        // becomes [B, C] and then [B, C, A].
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
    }

    void setType(@AllModuleActivity.Type int type) {
        this.type = type;
        // A full refresh is needed because the mode changes the cover and click handling of every
        // visible row.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_img)
        ImageView mIconImg;
        @BindView(R.id.icon_tips)
        TextView mIconTips;
        @BindView(R.id.icon_desc)
        TextView mIconDesc;
        @BindView(R.id.cover)
        View mCover;
        @BindView(R.id.layout_item)
        View layout;
        WorkItem item;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The tips view is hidden once here, and bind never shows it.
            mIconTips.setVisibility(View.GONE);
        }

        void bind(WorkItem item) {
            this.item = item;
            item.showIcon(mIconImg);
            mIconDesc.setText(item.getName());

            if (type == AllModuleActivity.NORMAL) {
                mCover.setVisibility(View.GONE);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's item field, so the click opens the item this row was
                        // most recently bound to.
                        ViewHolder.this.item.onItemClick(v.getContext());
                    }
                });
            } else {
                mCover.setVisibility(View.VISIBLE);
                // In EDIT the row has no click action, leaving only the long-press drag.
                layout.setOnClickListener(null);
            }
        }
    }
}
