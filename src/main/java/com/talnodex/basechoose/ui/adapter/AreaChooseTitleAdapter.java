/*
 * Shows a row of level titles taken from MenuItem names, in which the last entry is the current
 * level. Every entry except the last is drawn in the red color with an arrow after it, and its
 * taps are reported to the itemClickListener from BaseListAdapter. The last entry uses the normal
 * text color, hides its arrow and ignores taps. Only the first entry shows the leading blank view.
 */
package com.talnodex.basechoose.ui.adapter;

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

public class AreaChooseTitleAdapter extends BaseListAdapter<MenuItem> {


    public AreaChooseTitleAdapter(Context context, List<MenuItem> items) {
        super(context, items);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.area_choose_title_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType, ViewGroup parent) {
        return new TitleHolder(view);
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, int viewType) {
        // The cast holds because createViewHolder only ever returns a TitleHolder.
        TitleHolder viewHolder = (TitleHolder) holder;
        viewHolder.titleText.setText(getItems().get(position).getName());
        if (position == 0) {
            viewHolder.blankView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.blankView.setVisibility(View.GONE);
        }
        // With three titles, positions 0 and 1 get red text and an arrow, and position 2 gets the
        // normal color with no arrow.
        if (position == getItemCount() - 1) {
            viewHolder.titleText.setTextColor(getContext().getResources().getColor(R.color.tab_bar_text_normal));
            viewHolder.arrowIcon.setVisibility(View.GONE);
        } else {
            viewHolder.titleText.setTextColor(getContext().getResources().getColor(R.color.main_red));
            viewHolder.arrowIcon.setVisibility(View.VISIBLE);
        }

        viewHolder.titleText.setText(getItems().get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at tap time instead of being captured at bind time, so
                    // the comparison with the last index uses the list as it is now. Tapping the
                    // last title does nothing.
                    int adapterPosition = holder.getPosition();
                    if (adapterPosition != getItemCount() - 1) {
                        itemClickListener.onItemClick(holder.itemView, adapterPosition, getItems().get(adapterPosition));
                    }
                }
            }
        });
    }


    public static class TitleHolder extends RecyclerView.ViewHolder {
        private final View blankView;
        private final TextView titleText;
        private final ImageView arrowIcon;

        public TitleHolder(View itemView) {
            super(itemView);
            blankView = itemView.findViewById(R.id.v_blank);
            titleText = (TextView) itemView.findViewById(R.id.tv_sift_org_title);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_sift_org_arrow);
        }
    }

}
