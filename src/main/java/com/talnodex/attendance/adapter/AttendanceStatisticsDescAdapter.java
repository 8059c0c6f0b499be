/*
 * Base adapter for an expandable statistics section. Position 0 is a header whose holder comes
 * from the inherited createHolder and is filled by bindExtendViewHolder. Each later position is a
 * two-text row filled by bindDescHolder from the items list. Subclasses supply both bind methods.
 * setItems replaces the list reference, and isShowing and getDataCount report on that list to the
 * parent adapter.
 */
package com.talnodex.attendance.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AttendanceStatisticsDescAdapter<T> extends ExpandableAdapter {
    private List<T> items = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // View type 0 is the header and any other type is a description row, matching
        // getItemViewType.
        if (viewType == 0) {
            holder = createHolder(inflater, parent);
        } else {
            View v = inflater.inflate(R.layout.item_kaoqin_kaoqintongji_expend_with_desc, parent, false);
            holder = new DescHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        if (toSignedShort(viewHolder.getItemViewType()) == 0) {
            bindExtendViewHolder((AttendanceExtendViewHolder) viewHolder);
        } else {
            // position 0 is the header row, so data rows are offset by one
            T item = items.get(pos - 1);
            DescHolder desc = (DescHolder) viewHolder;

            bindDescHolder(item, desc);
            // alternate row background
            if ((pos & 0b1) == 0) {
                // Even positions get white and odd positions light gray. With the header at 0, the
                // first data row (pos 1) is gray and the second is white.
                viewHolder.itemView.setBackgroundColor(0xFFFFFFFF);
            } else {
                viewHolder.itemView.setBackgroundColor(0xFFF8F8F8);
            }
        }
    }

    protected abstract void bindExtendViewHolder(AttendanceExtendViewHolder holder);

    protected abstract void bindDescHolder(T item, DescHolder holder);

    public void setItems(List<T> items) {
        // The list is kept by reference, not copied, and no change notification is sent here.
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    public static class DescHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_left)
        TextView tvLeft;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        DescHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    @Override
    protected boolean isShowing() {
        return items != null && !items.isEmpty();
    }

    @Override
    protected int getDataCount() {
        return items.size();
    }
}
