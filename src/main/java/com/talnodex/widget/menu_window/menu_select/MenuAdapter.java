/*
 * Backs the selection grid with a list of MenuItem2 rows. Each row shows its text, a check icon
 * and a divider, all driven by the row's highlighted flag. A click on a row flips that flag
 * through toggleItem and then tells the OnItemClickListener. The owning window reads the flags
 * back with getSelectedIndexes, clears them with clearSelection, or sets them with
 * setSelectedIndexes.
 */
package com.talnodex.widget.menu_window.menu_select;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Selection lives in the MenuItem2 objects themselves, not in a separate set, so any change must
 * be followed by a notify call to redraw the rows.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    private OnItemClickListener itemClickListener;

    private final List<MenuItem2> items;

    /**
     * The colors are opaque ARGB values. The setters below do not refresh rows, so a new color
     * shows only when a row is next bound.
     */
    private int normalColor;
    private int highlightColor;
    private final LayoutInflater inflater;
    private final Drawable checkIcon;
    /**
     * When false, toggleItem un-highlights the first highlighted row before highlighting the
     * clicked one.
     */
    private final boolean multiSelect;

    MenuAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        this.normalColor = 0xFF333333;
        this.highlightColor = 0xFFE15151;
        checkIcon = ResourceHelper.getDrawableById(R.drawable.checkbox_select);
        multiSelect = true;
    }

    /**
     * The rows are copied into the adapter's own list. Null clears the menu to zero rows.
     */
    void setItems(List<MenuItem2> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = inflater.inflate(
                R.layout.view_menu_select_window_item
                , viewGroup
                , false
        );

        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, int position) {
        final MenuItem2 item = items.get(position);

        holder.tvName.setText(item.getText());
        // Text color, check icon and divider all follow the one highlighted flag, so a row never
        // shows a mixed state.
        holder.tvName.setTextColor(item.isHighlighted() ? highlightColor : normalColor);

        if (item.isHighlighted()) {
            holder.ivIcon.setImageDrawable(checkIcon);
            holder.ivIcon.setVisibility(View.VISIBLE);
        } else {
            holder.ivIcon.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on every bind. Recycled views therefore never keep a
        // listener from a previous row.
        holder.clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The live adapter position is read at click time because the bound position may
                // be stale. NO_POSITION means the row is being removed or re-laid out, so the
                // click is dropped.
                int clickIndex = holder.getAdapterPosition();
                if (clickIndex == RecyclerView.NO_POSITION) {
                    return;
                }

                // The toggle runs before the callback, so the listener already sees the new
                // highlighted state.
                toggleItem(clickIndex);

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(clickIndex);
                }
            }
        });

        holder.vLine.setVisibility(item.isHighlighted() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clicking a highlighted row only clears that row. Clicking another row highlights it; if
     * multiSelect is false, the first highlighted row is cleared first. For example, with row 1
     * highlighted and single select, clicking row 3 clears row 1 and highlights row 3, and both
     * rows are redrawn.
     */
    void toggleItem(int index) {
        MenuItem2 item = items.get(index);

        if (item.isHighlighted()) {
            item.setHighlighted(false);
            notifyItemChanged(index);
        } else {
            if (!multiSelect) {
                int size = items.size();
                MenuItem2 tmpItem;
                for (int i = 0; i < size; i++) {
                    tmpItem = items.get(i);

                    if (tmpItem.isHighlighted()) {
                        tmpItem.setHighlighted(false);
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
            item.setHighlighted(true);
            notifyItemChanged(index);
        }
    }

    void clearSelection() {
        int size = items.size();

        for (int i = 0; i < size; i++) {
            items.get(i).setHighlighted(false);
        }

        // Every row may have changed, so the whole list is refreshed rather than single items.
        notifyDataSetChanged();
    }

    /**
     * Returns a new set each call, which is empty when nothing is highlighted. Changing it does
     * not affect the rows.
     */
    Set<Integer> getSelectedIndexes() {
        MenuItem2 item;

        Set<Integer> selectedIndexes = new HashSet<>();
        int size = items.size();

        for (int i = 0; i < size; i++) {
            item = items.get(i);
            if (item.isHighlighted()) {
                selectedIndexes.add(i);
            }
        }

        return selectedIndexes;
    }

    /**
     * Every row is overwritten, so rows missing from the set are cleared. Indexes at or beyond the
     * row count are ignored, and a null set throws a NullPointerException.
     */
    void setSelectedIndexes(Set<Integer> selectedIndexes) {
        int size = items.size();

        for (int i = 0; i < size; i++) {
            items.get(i).setHighlighted(selectedIndexes.contains(i));
        }

        // The flags change on the calling thread, but the refresh goes through
        // ThreadUtils.runOnUiThread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The fields are filled by the generated binding class when ButterKnife.bind runs in the
     * constructor.
     */
    static class MenuViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.v_line)
        View vLine;
        @BindView(R.id.cl_root)
        ConstraintLayout clRoot;

        MenuViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
