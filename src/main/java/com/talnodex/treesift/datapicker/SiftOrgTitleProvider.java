/*
 * Binds every row of a horizontal-style title list to the same layout, using a MenuDataSource host
 * for items, count, Context and click handling. Each row shows its item's name. Only the first row
 * shows the leading blank view. The last row uses the normal text colour, hides its arrow and
 * ignores taps, while earlier rows are red and forward clicks to the host. setHost must be called
 * before binding.
 */
package com.talnodex.treesift.datapicker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.contract.HolderFactory;
import com.talnodex.treesift.datapicker.contract.MenuDataSource;
import com.talnodex.widget.popMenu.entity.MenuItem;

/**
 * 组织标题 holder 提供者
 */
public class SiftOrgTitleProvider implements HolderFactory {

    private MenuDataSource host;

    public void setHost(MenuDataSource host) {
        this.host = host;
    }

    @Override
    public int getItemViewType(int itemSpan) {
        // Returns the one title layout whatever value is passed.
        return R.layout.sift_org_title;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View convertView, int itemSpan, ViewGroup parent) {
        return new OrgTitleHolder(convertView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int itemSpan) {
        OrgTitleHolder copyViewHolder = (OrgTitleHolder) viewHolder;
        MenuItem orgItem = host.getMenuItem(position);
        // Captured at bind time; the click listener compares against this value.
        final int count = host.getCount();
        copyViewHolder.titleView.setText(orgItem.getName());
        // With count 3: position 0 shows the blank view, red text and the arrow; position 1 shows
        // red text and the arrow; position 2 shows normal-coloured text, no arrow and no click
        // action.
        if (position == 0) {//只有第一个显示空格view
            copyViewHolder.blankView.setVisibility(View.VISIBLE);
        } else {
            copyViewHolder.blankView.setVisibility(View.GONE);
        }
        Context context = host.getContext();
        if (position == count - 1) {//只有最后一个不显示箭头，且字体颜色浅
            copyViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.tab_bar_text_normal));
            copyViewHolder.arrowView.setVisibility(View.GONE);
        } else {
            copyViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.main_red));
            copyViewHolder.arrowView.setVisibility(View.VISIBLE);
        }
        copyViewHolder.titleView.setText(orgItem.getName());
        // The tag lets the listener read the holder's current adapter position instead of the
        // position captured at bind time.
        viewHolder.itemView.setTag(viewHolder);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) {
                    OrgTitleHolder copyViewHolder = (OrgTitleHolder) v.getTag();
                    // getAdapterPosition returns NO_POSITION (-1) while a change is pending; the
                    // check below skips such clicks.
                    int position = copyViewHolder.getAdapterPosition();
                    if (position == count - 1) {//最后一个不允许点击
                        return;
                    }
                    if (position >= 0) {
                        host.onItemClick(copyViewHolder.itemView, position, host.getMenuItem(position));
                    }
                }

            }
        });
    }

    /**
     * Caches the blank spacer, title and arrow views once per holder.
     */
    public static class OrgTitleHolder extends RecyclerView.ViewHolder {

        private final View blankView;
        private final TextView titleView;
        private final ImageView arrowView;

        public OrgTitleHolder(View itemView) {
            super(itemView);
            blankView = itemView.findViewById(R.id.v_blank);
            titleView = (TextView) itemView.findViewById(R.id.tv_sift_org_title);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_sift_org_arrow);
        }
    }
}
