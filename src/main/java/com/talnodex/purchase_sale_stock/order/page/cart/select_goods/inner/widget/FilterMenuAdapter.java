/*
 * Draws a row of FilterItems, each shown as its tag plus a down arrow; both turn red while the
 * item is selected and use the title color and gray arrow otherwise. Every cell gets an equal
 * share of the screen width. setItems copies the list, recomputes that width and refreshes all
 * rows.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.select_goods.inner.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.lib.common.utils.ScreenUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.inner.widget.FilterMenuView.FilterItem;

import java.util.ArrayList;
import java.util.List;

class FilterMenuAdapter extends ClickableAdapter {

    private Context context;

    public FilterMenuAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<FilterItem>();
    }

    private List<FilterItem> items;

    /**
     * Only references are copied, so FilterItem objects changed by FilterMenuView are the same
     * ones drawn here. The width is recomputed before notifyDataSetChanged so that rebinding uses
     * the new item count.
     */
    public void setItems(List<FilterItem> items) {
        this.items.clear();
        this.items.addAll(items);
        updateItemWidth();
        notifyDataSetChanged();
    }

    /**
     * Holds -1 only while the list is empty, when no row is bound.
     */
    private int selectedWidth = -1;

    // Splits the screen width evenly between the items
    private void updateItemWidth() {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        if (items.isEmpty()) {
            selectedWidth = -1;
        }else{
            // Uses integer division: 1080 px over 4 items gives 270 each, and over 7 items gives
            // 154, leaving 2 px unused.
            selectedWidth = screenWidth/items.size();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public FilterItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_menu, parent, false);
        return new FilterItemViewHolder(view);
    }

    public void bindItem(FilterItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        FilterItem filterItem = items.get(position);
        holder.descText.setText(filterItem.getTag());
        boolean selected = filterItem.isSelected();
        holder.descText.setTextColor(selected ? ResourceHelper.getColorValue(R.color.main_red) : ResourceHelper.getColorValue(R.color.common_title));
        holder.arrowIcon.setImageResource(selected ? R.drawable.arrow_red_down : R.drawable.arrow_gray_down);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // The width is set again on each bind, and requestLayout makes it take effect on a view
        // that may already be laid out.
        if (layoutParams != null) {
            layoutParams.width = selectedWidth;
            holder.itemView.requestLayout();
        }
    }

    class FilterItemViewHolder extends RecyclerView.ViewHolder {
        TextView descText;
        ImageView arrowIcon;

        public FilterItemViewHolder(View itemView) {
            super(itemView);
            descText = (TextView) itemView.findViewById(R.id.desc);
            arrowIcon = (ImageView) itemView.findViewById(R.id.sign);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindItem((FilterItemViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
