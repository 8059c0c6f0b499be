/*
 * Binds MenuItem entries to rows with a name, a checkbox, and an arrow with a child count for
 * entries that have children. Each bind also sets the top and bottom dividers by comparing the row
 * with its neighbours' child flags. Row clicks go to the base class's itemClickListener. Checkbox
 * changes go to OnTypeCheckListener when one is set; otherwise the adapter writes the new state
 * into the MenuItem itself.
 */
package com.talnodex.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;
import com.talnodex.widget.recyclerView.CheckChangeListener;

import java.util.List;

public class ProductTypeAdapter extends BaseListAdapter<MenuItem> {
    private Context context;
    private OnTypeCheckListener listener;

    public void setOnTypeCheckListener(OnTypeCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Receives every checkbox change. When it is set, the adapter does not update the item, so the
     * listener must store the new state.
     */
    public interface OnTypeCheckListener {
        void onTypeChecked(View parent, int position, MenuItem item, boolean check);
    }

    public ProductTypeAdapter(Context context, List<MenuItem> xListData) {
        super(xListData);
        this.context = context;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_product_type_select;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View convertView, int viewType, ViewGroup parent) {
        return new TypeViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, int realPosition) {

        final TypeViewHolder viewHolder = (TypeViewHolder) holder;
        final MenuItem item = (MenuItem) getItems().get(position);
        viewHolder.nameText.setText(item.getName());
        // A partially checked item is shown as activated and unchecked. Otherwise activated is
        // cleared and the checked state mirrors isHasChecked.
        if (item.isHasCheckedPart()) {
            viewHolder.checkBox.setActivated(true);
            viewHolder.checkBox.setChecked(false);
        } else {
            viewHolder.checkBox.setActivated(false);
            viewHolder.checkBox.setChecked(item.isHasChecked());
        }

        List<MenuItem> childs = item.getChildMenuItems();
        // The arrow and count appear only when the item is flagged as having children and its
        // child list is non-empty. The number shown is the count of direct children only.
        if (item.isHasChild() && childs != null && childs.size() > 0) {
            viewHolder.arrowIcon.setVisibility(View.VISIBLE);
            viewHolder.childCountText.setVisibility(View.VISIBLE);
            viewHolder.childCountText.setText(String.valueOf(childs.size()));
        } else {
            viewHolder.childCountText.setVisibility(View.GONE);
            viewHolder.arrowIcon.setVisibility(View.GONE);
        }

        // The bottom divider is hidden on the last row, and on a row with children that is
        // followed by a row without. For example, with entries [parent, leaf], neither row shows a
        // bottom divider.
        if (position == count() - 1 || (position < count() - 1 && item.isHasChild()
            && !((MenuItem) getItems().get(position + 1)).isHasChild())) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        // The top divider appears where a row without children follows a row with children. In the
        // [parent, leaf] example, only the leaf row shows it.
        if (position > 0 && ((MenuItem) getItems().get(position - 1)).isHasChild() && !item.isHasChild()) {
            viewHolder.dividerTop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerTop.setVisibility(View.GONE);
        }

        // The position and item captured here are the ones from this bind. The click reports them,
        // so data shifts need a rebind to stay in step.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, position, item);
                }
            }
        });

        // The listener is replaced on every bind, so the callback always refers to this row's
        // item.
        viewHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(ProductTypeAdapter.this) {
            @Override
            public void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
                // Any user change to the checkbox ends the partial state shown by the activated
                // flag.
                viewHolder.checkBox.setActivated(false);
                if (listener != null) {
                    listener.onTypeChecked(holder.itemView, position, item, isChecked);
                } else {
                    item.setHasChecked(isChecked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Looks up each row's child views once, when the row is inflated.
     */
    public static class TypeViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout dividerTop;
        private final RelativeLayout itemContainer;
        private final TextView nameText;
        private final CheckBox checkBox;
        private final ImageView arrowIcon;
        private final View dividerView;
        private final TextView childCountText;

        public TypeViewHolder(View itemView) {
            super(itemView);
            this.dividerTop = (RelativeLayout) itemView.findViewById(R.id.rl_sift_fuuuck_divider);
            this.itemContainer = (RelativeLayout) itemView.findViewById(R.id.rl_sift_org_item);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_sift_org_item);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.cb_sift_org_select);
            this.arrowIcon = (ImageView) itemView.findViewById(R.id.iv_sift_org_to);
            this.dividerView = itemView.findViewById(R.id.fuck_divider);
            this.childCountText = (TextView) itemView.findViewById(R.id.child_count);
        }
    }

}
