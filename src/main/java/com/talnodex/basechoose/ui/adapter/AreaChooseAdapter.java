/*
 * Shows MenuItem entries as RecyclerView rows with a checkbox, a name and an arrow. Each bind
 * copies the item's state into the row. A partly checked item shows an unchecked but activated
 * checkbox, and the arrow appears only for items that have children. A checkbox toggle goes to the
 * ItemCheckListener when one is set; otherwise it is written into the item itself. A tap on the
 * row goes to the itemClickListener held by BaseListAdapter.
 */
package com.talnodex.basechoose.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.callback.ItemCheckListener;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;
import com.talnodex.widget.recyclerView.CheckChangeListener;

import java.util.List;

public class AreaChooseAdapter extends BaseListAdapter<MenuItem> {

    /**
     * Optional; while it is null, checkbox toggles update the MenuItem directly instead of being
     * reported.
     */
    private ItemCheckListener checkListener;

    public AreaChooseAdapter(Context context, List<MenuItem> items) {
        super(context, items);
    }

    public void setOnItemClickListener(ItemCheckListener clickListener) {
        checkListener = clickListener;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.area_choose_content_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType, ViewGroup parent) {
        return new AreaChooseViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder ho, int position, int viewType) {
        if (ho instanceof AreaChooseViewHolder) {
            AreaChooseViewHolder viewHolder = (AreaChooseViewHolder) ho;
            final MenuItem item = getItems().get(position);
            viewHolder.nameText.setText(item.getName());
            // The partial state wins over the full checked flag: checked is forced false and
            // activated is set, so the two looks never show together.
            if (item.isHasCheckedPart()) {
                viewHolder.checkBox.setChecked(false);
                viewHolder.checkBox.setActivated(true);
            } else {
                viewHolder.checkBox.setActivated(false);
                viewHolder.checkBox.setChecked(item.isHasChecked());
            }
            if (item.isHasChild()) {
                viewHolder.arrowIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the arrow's space, so names stay aligned in
                // rows with and without children.
                viewHolder.arrowIcon.setVisibility(View.INVISIBLE);
            }
            viewHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this) {
                @Override
                public void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
                    // Any user toggle ends the partial look, since the row is then either fully
                    // checked or fully unchecked.
                    viewHolder.checkBox.setActivated(false);
                    // With a listener set, updating the item is left to it, and the item is not
                    // changed here.
                    if (checkListener != null) {
                        checkListener.onItemCheckChanged(ho.itemView, position, item, isChecked);
                    } else {
                        item.setHasChecked(isChecked);
                    }
                }
            });

            ho.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position and item captured when this row was bound; nothing
                    // happens when no click listener is set.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(ho.itemView, position, item);
                    }
                }
            });
        }
    }


    /**
     * Looks up the row's views once when the holder is created, so each bind only sets their
     * contents.
     */
    public static class AreaChooseViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final TextView nameText;
        private final ImageView arrowIcon;
        private final View divider;

        public AreaChooseViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            divider = itemView.findViewById(R.id.line);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_to);
        }
    }
}
