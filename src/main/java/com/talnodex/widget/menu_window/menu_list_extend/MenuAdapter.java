/*
 * Drives the vertical level of a two-level menu. Each row shows a MenuItem2 with a badge count
 * and, when it has sub-items, a horizontal strip run by that row's own MenuHAdapter. A pick from a
 * row without sub-items, or from a sub-item, goes through selectItem, which moves the single
 * highlight. The pick is then forwarded as a (row, sub-item) pair to the outer listener. Highlight
 * state lives on the model objects, so notifyItemChanged redraws a row from it.
 */
package com.talnodex.widget.menu_window.menu_list_extend;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.ViewUtils;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    @BindView(R.id.name) TextView name;
    @BindView(R.id.num) TextView num;

    private final Context context;

    /**
     * Owned copy of the rows: setItems replaces the contents, and getItems returns this same
     * instance, so callers that change it must notify the adapter.
     */
    private final List<MenuItem2> items;
    /**
     * Row text colours as packed ARGB ints for plain and highlighted rows; the window can replace
     * them.
     */
    private int normalColor = -10066330;
    private int highlightColor = -2010799;

    private MenuSelectListener clickListener;

    MenuAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    void setItems(List<MenuItem2> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.menu_list_extend_item, parent, false);
        // Sub-item picks update the selection first, so the model is current when the outer
        // listener runs.
        return new MenuViewHolder(itemView, new MenuSelectListener() {
            @Override
            public void onItemSelected(int itemPosition, int subItemPosition) {
                selectItem(itemPosition, subItemPosition);
                if (clickListener != null) {
                    clickListener.onItemSelected(itemPosition, subItemPosition);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, final int position) {

        final MenuItem2 item = items.get(position);
        holder.name.setText(item.getName());
        holder.name.setTextColor(item.isHighlighted() ? highlightColor : normalColor);
        ViewUtils.setCountBadge(item.getNum(), holder.num);

        // Row clicks count only for rows without sub-items and report sub-item -1. The position is
        // read at click time because the bound one can go stale.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                if (CollectionUtils.isEmpty(item.getSubItems())) {
                    selectItem(adapterPosition, -1);
                    if (clickListener != null) {
                        clickListener.onItemSelected(adapterPosition, -1);
                    }
                }
            }
        });

        // INVISIBLE keeps the strip's space in the row layout, unlike GONE.
        if (CollectionUtils.isEmpty(item.getSubItems())) {
            holder.list.setVisibility(View.INVISIBLE);
        } else {
            holder.list.setVisibility(View.VISIBLE);
            // Set before the items so that each sub-item click reports this row's index.
            holder.subAdapter.setParentPosition(position);
            holder.subAdapter.setItems(item.getSubItems());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps at most one highlighted row and one selected sub-item in it. Example: with row 0
     * highlighted and its sub-item 0 selected, selectItem(1, 2) clears both, highlights row 1,
     * selects its sub-item 2 and notifies rows 0 and 1; a repeat call changes nothing. When
     * getElement returns null for subItemPosition, a newly highlighted row ends with no sub-item
     * selected, and an already highlighted one is left as is. An invalid itemPosition makes
     * items.get throw.
     */
    void selectItem(int itemPosition, int subItemPosition) {
        final MenuItem2 selectedItem = items.get(itemPosition);
        List<MenuItem2.MenuSubItem> subItems = selectedItem.getSubItems();
        if (!selectedItem.isHighlighted()) {
            /*
             点击父条目，将已经选中的条目反选
              */
            for (int i = 0; i < items.size(); i++) {
                MenuItem2 item = items.get(i);
                if (item.isHighlighted()) {
                    item.setHighlighted(false);
                    clearHighlight(item.getSubItems());
                    notifyItemChanged(i);
                    break;
                }
            }

            /*
            更新当前条目选中
             */
            selectedItem.setHighlighted(true);
            MenuItem2.MenuSubItem falseMenu = CollectionUtils.getElement(subItems, subItemPosition);
            clearHighlight(subItems);
            if (falseMenu != null) {
                falseMenu.setSelected(true);
            }
            notifyItemChanged(itemPosition);
        } else {
            MenuItem2.MenuSubItem selectedMenu = CollectionUtils.getElement(subItems, subItemPosition);
            if (selectedMenu != null && !selectedMenu.isSelected()) {
                clearHighlight(subItems);
                selectedMenu.setSelected(true);
                notifyItemChanged(itemPosition);
            }
        }
    }

    /**
     * Unselects only the first selected sub-item, which is enough while selectItem keeps one per
     * list; a null list is ignored.
     */
    private void clearHighlight(List<MenuItem2.MenuSubItem> subItems) {
        if (subItems != null) {
            for (int i = 0; i < subItems.size(); i++) {
                MenuItem2.MenuSubItem menu = subItems.get(i);
                if (menu.isSelected()) {
                    menu.setSelected(false);
                    break;
                }
            }
        }
    }

    void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    void setClickListener(MenuSelectListener listener) {
        this.clickListener = listener;
    }

    public List<MenuItem2> getItems() {
        return items;
    }


    static class MenuViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name) TextView name;
        @BindView(R.id.num) TextView num;
        @BindView(R.id.ry_list) RecyclerView list;

        private View rootView;

        private final MenuHAdapter subAdapter;

        MenuViewHolder(View itemView, MenuSelectListener listener) {
            super(itemView);

            this.rootView = itemView;

            // Fills name, num and list, so list is usable only after this call.
            ButterKnife.bind(this, itemView);

            // reverseLayout true places the first sub-item at the row's end edge.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, true);
            list.setLayoutManager(linearLayoutManager);

            subAdapter = new MenuHAdapter(itemView.getContext());
            list.setAdapter(subAdapter);
            subAdapter.setClickListener(listener);
        }
    }
}
