/*
 * Applies the same scheme as MenuItemAdapter on top of BaseListAdapter. Every item but the last
 * has a main_red name and an arrow. The last is greyed, has no arrow and ignores taps, and a blank
 * view shows only before the first item. The three overrides supply the layout, holder and
 * binding, while the item list, context and itemClickListener come from BaseListAdapter.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

public class OrgTitleAdapter extends BaseListAdapter<MenuItem> {

    public OrgTitleAdapter(Context context, List<MenuItem> items) {
        super(context, items);
    }


    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.sift_org_title;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType, ViewGroup parent) {
        return new OrgTitleViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int type) {
        OrgTitleViewHolder tempHolder = (OrgTitleViewHolder) holder;

        tempHolder.titleText.setText(getItems().get(position).getName());

        // Visibility is set in both branches because holders are recycled; a holder that once
        // showed row 0 would otherwise keep its blank view.
        if (position == 0){
            tempHolder.blankView.setVisibility(View.VISIBLE);
        } else {
            tempHolder.blankView.setVisibility(View.GONE);
        }

        // With a single item, row 0 gets both the blank view and the last-item style.
        if (position == getItemCount() - 1) {
            tempHolder.titleText.setTextColor(getContext().getResources().getColor(R.color.tab_bar_text_normal));
            tempHolder.arrowView.setVisibility(View.GONE);
        } else {
            tempHolder.titleText.setTextColor(getContext().getResources().getColor(R.color.main_red));
            tempHolder.arrowView.setVisibility(View.VISIBLE);
        }

        tempHolder.titleText.setText(getItems().get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    // The position is read when tapped, so it follows moves since binding; the
                    // last row, e.g. index 2 of three, never reaches the listener.
                    int position = holder.getPosition();
                    if (position != getItemCount() - 1) {
                        itemClickListener.onItemClick(holder.itemView, position,getItems().get(position));
                    }
                }
            }
        });
    }

    public static class OrgTitleViewHolder extends RecyclerView.ViewHolder {

        private final View blankView;
        private final TextView titleText;
        private final ImageView arrowView;

        public OrgTitleViewHolder(View itemView) {
            super(itemView);

            blankView = itemView.findViewById(R.id.v_blank);
            titleText = (TextView) itemView.findViewById(R.id.tv_sift_org_title);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_sift_org_arrow);
        }
    }
}
