/*
 * Displays a list of SiftItem titles as a trail in a RecyclerView. Only the item at the last
 * position is drawn in the normal tab text color with no arrow; every earlier item is red with an
 * arrow. The item at adapter position 0 also shows a blank spacer view. addItem appends an entry
 * and redraws the one before it, since that entry was styled as last when it was bound.
 */
package com.talnodex.report.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.base.ui.adapter.BaseRecyclerAdapter;
import com.talnodex.mgm.jdy.R;

public class DeptAdapter extends BaseRecyclerAdapter<SiftItem, DeptAdapter.SiftOrgHolder> {
    public DeptAdapter(Context context) {
        super(context);
    }

    @Override
    protected SiftOrgHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new SiftOrgHolder(view);
    }

    @Override
    protected void bindItem(SiftOrgHolder holder, SiftItem item, int position) {
        // Whether an item is last is decided at bind time from the current count, so earlier rows
        // keep stale styling until they are rebound.
        holder.bind(item, position == getItemCount() - 1);
    }

    public void addItem(SiftItem item) {
        // Redrawing only the former last item avoids rebinding the whole list.
        add(item);
        // 原来的最后一项不再是最后一项，刷新其样式
        setLastItemStyle(getItemCount() - 2);
    }

    /**
     * Redraws the item at the position, so that it takes the style of its place in the row.
     */
    public void setLastItemStyle(int position) {
        // Negative positions are skipped, e.g. the -1 that addItem passes when the list held a
        // single entry after adding.
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.sift_org_title;
    }

    static class SiftOrgHolder extends RecyclerView.ViewHolder {
        View blankView;
        TextView titleView;
        ImageView arrowView;

        public SiftOrgHolder(View itemView) {
            super(itemView);
            blankView = itemView.findViewById(R.id.v_blank);
            titleView = (TextView) itemView.findViewById(R.id.tv_sift_org_title);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_sift_org_arrow);
        }

        void bind (SiftItem item, boolean isLastItem) {
            titleView.setText(item.getTitle());
            // The spacer is shown only for the first entry and hidden on the rest, as recycled
            // holders may carry either state.
            if (getAdapterPosition() == 0) {
                blankView.setVisibility(View.VISIBLE);
            } else {
                blankView.setVisibility(View.GONE);
            }

            Context ctx = blankView.getContext();
            // Both branches set color and arrow, so a holder that was last before is fully
            // restyled.
            if (isLastItem) {
                titleView.setTextColor(ContextCompat.getColor(ctx, R.color.tab_bar_text_normal));
                arrowView.setVisibility(View.GONE);
            } else {
                titleView.setTextColor(ContextCompat.getColor(ctx, R.color.main_red));
                arrowView.setVisibility(View.VISIBLE);
            }
        }
    }
}
