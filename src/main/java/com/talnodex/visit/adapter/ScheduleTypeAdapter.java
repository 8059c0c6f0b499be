/*
 * Lists schedule types with a name and a description per row. A tap on a row hands the row view,
 * the position and the ScheduleType to the inherited itemClickListener. The divider line is hidden
 * under the last row only.
 */
package com.talnodex.visit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.entity.ScheduleType;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

/**
 * @Description: 日程类型管理
 */

public class ScheduleTypeAdapter extends BaseListAdapter<ScheduleType> {

    public ScheduleTypeAdapter(Context context, List<ScheduleType> list) {
        super(context, list);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_schedule_type_manager;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View convertView, int viewType, ViewGroup parent) {
        return new TypeViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        final TypeViewHolder typeViewHolder = (TypeViewHolder) holder;
        final ScheduleType scheduleType = getItems().get(position);
        typeViewHolder.nameText.setText(scheduleType.getName());
        typeViewHolder.descText.setText(scheduleType.getDesc());

        // The listener receives the tapped view, which is the holder's itemView.
        typeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, scheduleType);
                }
            }
        });

        // Example: with three types, position 2 is last and loses its divider, while positions 0
        // and 1 keep theirs. The VISIBLE branch matters because a recycled row that was once last
        // would otherwise stay without a divider.
        if(getItems().size() - 1 == position) {
            typeViewHolder.divider.setVisibility(View.GONE);
        } else {
            typeViewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder {

        /**
         * Hides the inherited itemView with the same view, assigned in the constructor.
         */
        View itemView;

        TextView nameText, descText;

        View divider;

        public TypeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.nameText = (TextView) itemView.findViewById(R.id.type_name_tv);
            this.descText = (TextView) itemView.findViewById(R.id.type_desc_tv);
            this.divider = itemView.findViewById(R.id.line);
        }
    }
}
