/*
 * Shows one check box per PrintItem and keeps each box and its item in step. Rows are bare
 * CheckBox views built in code. Binding a reused row swaps in a listener for the new item, and a
 * tick stores the state on that item, which is the caller's own object, before the row's position
 * is reported.
 */
package com.talnodex.print.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of check boxes, one per print section. Ticking a row changes its item and tells the
 * listener; the box of an always-printed (enabled) item cannot be unticked.
 */
public class PrintItemAdapter extends RecyclerView.Adapter<PrintItemAdapter.ItemHolder> {

    public interface OnItemCheckedListener {
        void onItemChecked(int position, boolean checked);
    }

    private final Context context;
    private final List<PrintItem> items = new ArrayList<>();
    private OnItemCheckedListener listener;

    public PrintItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is copied, so later changes to newItems itself do not reach the adapter, but the
     * PrintItem objects are shared; null empties the list.
     */
    public void setItems(List<PrintItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBox box = new CheckBox(context);
        // 12 dp in pixels for this screen's density, e.g. 24 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        box.setPadding(padding, padding, padding, padding);
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(box);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        final PrintItem item = items.get(position);
        // Cleared first because setChecked below would otherwise fire the listener left by the row
        // this holder showed before, changing the wrong item.
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setText(item.getName());
        holder.box.setChecked(item.isChecked());
        holder.box.setEnabled(!item.isEnabled());
        holder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
                if (listener != null) {
                    // getAdapterPosition gives the row's current place, which can differ from the
                    // bound position after list changes, and is NO_POSITION (-1) while an update
                    // is pending.
                    listener.onItemChecked(holder.getAdapterPosition(), isChecked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final CheckBox box;

        ItemHolder(CheckBox box) {
            super(box);
            this.box = box;
        }
    }
}
