/*
 * Shows one row's sub-items as a horizontal strip of name plus badge count. It never changes
 * selection itself. A click reports the stored parent row index and the clicked position to the
 * listener, and MenuAdapter.selectItem updates the model and notifies the parent row. Rebinding
 * that row then pushes the same sub-items back through setItems, which redraws their colours.
 */
package com.talnodex.widget.menu_window.menu_list_extend;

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

public class MenuHAdapter extends RecyclerView.Adapter<MenuHAdapter.MenuViewHolder> {

    @BindView(R.id.name) TextView name;
    @BindView(R.id.num) TextView num;

    private final Context context;

    private final List<MenuItem2.MenuSubItem> items;
    private int normalColor = -10066330;
    private int highlightColor = -2010799;
    private MenuSelectListener clickListener;
    /**
     * Index of the owning row in MenuAdapter, set on each bind of that row.
     */
    private int parentPosition;

    MenuHAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    void setItems(List<MenuItem2.MenuSubItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.menu_list_subitem, parent, false);
        // Inflating with the parent gives the view RecyclerView layout params. These are then
        // overridden so each cell is only as wide as its content and fills the strip's height.
        itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        return new MenuViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, final int position) {

        final MenuItem2.MenuSubItem menu = items.get(position);
        holder.name.setText(menu.getName());
        holder.name.setTextColor(menu.isSelected() ? highlightColor : normalColor);
        // Size in scaled pixels, fixed for every sub-item regardless of the layout.
        holder.name.setTextSize(13);
        ViewUtils.setCountBadge(menu.getNum(), holder.num);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the holder is being removed or its data awaits layout, so the
                // click is dropped.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onItemSelected(parentPosition, adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    void setClickListener(MenuSelectListener listener) {
        this.clickListener = listener;
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name) TextView name;
        @BindView(R.id.num) TextView num;

        private View rootView;

        MenuViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
