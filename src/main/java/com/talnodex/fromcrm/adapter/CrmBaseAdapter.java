/*
 * Row adapter that owns a copy of its items and inflates layoutId once for each new row. It keeps
 * the subclass's holder in the row's tag, and on every getView it hands the holder, item and
 * position to bindItem.
 */
package com.talnodex.fromcrm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that inflates one layout per row, keeps a holder made by createViewHolder in the
 * row's tag and lets subclasses bind each item. A null list is taken as empty.
 */
public abstract class CrmBaseAdapter<T, H> extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    /**
     * Items are copied in, so later changes to the caller's list show only after setData or
     * addData.
     */
    private final List<T> data = new ArrayList<>();

    public CrmBaseAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public void setData(List<T> items) {
        data.clear();
        addData(items);
    }

    /**
     * Notifies even when items is null, so setData(null) empties the list on screen.
     */
    public void addData(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        // Runs for reused rows too, so bindItem must set every view of the row, or the row keeps
        // the previous item's values.
        bindItem(holder, getItem(position), position);
        return convertView;
    }

    public abstract void bindItem(H viewHolder, T item, int pos);

    public abstract H createViewHolder(View root);
}
