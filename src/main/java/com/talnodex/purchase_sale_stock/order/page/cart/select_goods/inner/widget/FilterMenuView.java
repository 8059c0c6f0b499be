/*
 * Horizontal RecyclerView that shows a row of filter tabs and reports each tap as the FilterItem
 * and its position. The view keeps its own list and hands it to FilterMenuAdapter, which copies
 * the references. setItemText and setItemSelected therefore change shared objects and then refresh
 * one row. The adapter is created only in onFinishInflate, so the view must come from layout
 * inflation before setData or the setters are called.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.select_goods.inner.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class FilterMenuView extends RecyclerView {

    private List<FilterItem> items = new ArrayList<>();
    private FilterMenuAdapter adapter;
    private OnItemClickListener itemClickListener;

    public FilterMenuView(@NonNull Context context) {
        super(context);
    }

    public FilterMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Rejects a null or empty list with IllegalArgumentException; otherwise it replaces all
     * current items.
     */
    public void setData(List<FilterItem> items) {
        if (items == null || items.size() == 0) {
            throw new IllegalArgumentException("data is null or size = 0");
        }
        this.items.clear();
        this.items.addAll(items);
        adapter.setItems(this.items);
    }

    /**
     * Changes the tag, which is the label shown, while text keeps the original label; out-of-range
     * indexes are ignored. Example: an item created as "Brand" and then given setItemText(0,
     * "Red") shows "Red", but getText() still returns "Brand".
     */
    public void setItemText(int index, String text) {
        if (index >= 0 && index < items.size()) {
            items.get(index).setTag(text);
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Only sets this item's flag and redraws its row, leaving other items unchanged, so any
     * single-selection rule is up to the caller.
     */
    public void setItemSelected(int index, boolean selected) {
        if (index >= 0 && index < items.size()) {
            items.get(index).setSelected(selected);
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        adapter = new FilterMenuAdapter(getContext());
        adapter.setOnItemClickListener(new ClickableAdapter.DefaultItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps are dropped while no listener is set. The position indexes this view's
                // list, which holds the same items in the same order as the adapter's copy after
                // setData.
                if (itemClickListener != null) {
                    FilterItem clickItem = items.get(position);
                    itemClickListener.onItemClick(clickItem, position);
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        setLayoutManager(manager);

        // Item 分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.bg_divider));
        addItemDecoration(itemDecoration);

        setAdapter(adapter);
    }

    public interface OnItemClickListener {
        void onItemClick(FilterItem clickItem, int position);
    }

    /**
     * Tab model in which text is the fixed label and tag is the label shown. Equality and hash use
     * only index, so two items with the same index are equal regardless of text, tag or selection.
     */
    public static class FilterItem {
        private int index;
        private String text;
        private String tag;
        private List<FilterItem> children;
        private boolean selected;

        /**
         * Resolves the string resource, then behaves like create.
         */
        public static FilterItem createWithResId(int index, int textResId) {
            return create(index, ResourceHelper.getString2(textResId));
        }

        /**
         * Text and tag both start as the given label, and selection starts off. The private
         * constructor forces all creation through these factories.
         */
        public static FilterItem create(int index, String text) {
            FilterItem item = new FilterItem();
            item.setIndex(index);
            item.setText(text);
            item.setTag(text);
            item.setSelected(false);
            return item;
        }

        private FilterItem() {
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<FilterItem> getChildren() {
            return children;
        }

        public void setChildren(List<FilterItem> children) {
            this.children = children;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Returns null when no children are set and an empty array for an empty child list. The
         * labels are the children's text, not their tag, in list order.
         */
        public String[] getChildLabels() {
            String[] labels = getChildren() == null ? null : new String[getChildren().size()];
            if (labels == null) {
                return null;
            }
            for (int i = 0, size = labels.length; i < size; i++) {
                labels[i] = getChildren().get(i).getText();
            }
            return labels;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FilterItem filterItem = (FilterItem) o;

            return index == filterItem.index;

        }

        @Override
        public int hashCode() {
            return index;
        }
    }

}
