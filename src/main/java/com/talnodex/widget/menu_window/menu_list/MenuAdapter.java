/*
 * Feeds a RecyclerView menu from a list of MenuItem2 that the adapter owns. Each row shows the
 * item's text in the highlight or normal colour and passes the item's count to
 * ViewUtils.setCountBadge. The highlight state lives on the items. highlightItem and
 * clearHighlight flip those flags and notify only the rows that changed. A row click first
 * highlights its item and then reports the row's position to the listener given to
 * setClickListener. replaceItems and setItems swap the contents in place and redraw every row.
 */
package com.talnodex.widget.menu_window.menu_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    private final List<MenuItem2> items;
    private int normalColor = 0xff333333;

    private int highlightColor = 0xffe15151;
    private OnMenuClickListener clickListener;
    private final Context context;

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.num)
    TextView num;

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.num)
        TextView num;
        private View itemView;

        MenuViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Fills name and num from the row view through the matching ViewBinding class, so
            // bindItem can use them right away.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        bindItem(holder, position);

    }


    MenuAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * A null list simply empties the menu. The elements are copied into the adapter's own list, so
     * later changes to the caller's list do not reach it.
     */
    void replaceItems(List<MenuItem2> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public MenuViewHolder inflateViewHolder(ViewGroup parent, final int viewType) {
        final View root = LayoutInflater.from(context).inflate(R.layout.menu_list_item, parent, false);
        final MenuViewHolder holder = new MenuViewHolder(root);
        return holder;
    }

    public void bindItem(final MenuViewHolder holder, int position) {
        MenuItem2 item = items.get(position);
        holder.name.setText(item.getText());
        holder.name.setTextColor(item.isHighlighted() ? highlightColor : normalColor);
        ViewUtils.setCountBadge(item.getNum(), holder.num);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind time, because
                // recycled rows can be rebound to other items. NO_POSITION means the row is being
                // removed or is waiting for a layout after a data change.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                highlightItem(position);
                if (clickListener != null) {
                    clickListener.onMenuItemClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Stops at the first highlighted item, which relies on the rule that at most one item is
     * highlighted at a time.
     */
    void clearHighlight() {
        for (int i = 0; i < items.size(); i++) {
            MenuItem2 item = items.get(i);
            if (item.isHighlighted()) {
                item.setHighlighted(false);
                notifyItemChanged(i);
                break;
            }
        }
    }


    /**
     * Does nothing if the item is already highlighted. Example: three items with index 0
     * highlighted and position 2 passed: index 0 is cleared and redrawn, then index 2 is set and
     * redrawn. An out-of-range position throws from items.get.
     */
    void highlightItem(int position) {
        MenuItem2 item = items.get(position);

        if (!item.isHighlighted()) {

            for (int i = 0; i < items.size(); i++) {
                MenuItem2 menu = items.get(i);
                if (menu.isHighlighted()) {
                    menu.setHighlighted(false);
                    notifyItemChanged(i);
                    break;
                }
            }
            item.setHighlighted(true);
            notifyItemChanged(position);
        }

    }


    void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }


    void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    void setClickListener(OnMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Unlike replaceItems there is no null check, so addAll throws NullPointerException on a null
     * list.
     */
    public void setItems(List<MenuItem2> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, and changes made through it do not notify the RecyclerView.
     */
    public List<MenuItem2> getItems() {
        return items;
    }
}
